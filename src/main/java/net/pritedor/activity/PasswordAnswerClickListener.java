/*
 * Checks the recovery answer typed on the password recovery screen. Only when it matches
 * UiHelper.recoveryAnswer are the trimmed new and confirm passwords passed to
 * GetBackPasswordActivity.resetPassword. An empty answer, one over 20 characters and a wrong
 * answer each show their own toast and stop there.
 */
package net.pritedor.activity;

import static net.pritedor.activity.GetBackPasswordActivity.instance;
import static net.pritedor.activity.GetBackPasswordActivity.resetPassword;
import static net.pritedor.util.UiHelper.recoveryAnswer;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

final class PasswordAnswerClickListener implements OnClickListener {
	final GetBackPasswordActivity activity;

	PasswordAnswerClickListener(GetBackPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		String answer = activity.answerEdit.getText().toString().trim();
		// The answer is trimmed first, so an answer of only spaces counts as empty here.
		if (null != answer && answer.length() > 0) {
			// Example: a 21-character answer fails this check and shows the length toast, even if
			// it would have matched.
			if (answer.length() <= 20) {
				// The match against recoveryAnswer is exact and case-sensitive.
				if (answer.equals(recoveryAnswer)) {
					String newPsw = activity.newPasswordEdit.getText()
							.toString().trim();
					String confirmPsw = activity.confirmPasswordEdit.getText()
							.toString().trim();
					resetPassword(activity, newPsw, confirmPsw);
				} else {
					Toast.makeText(instance, R.string.tips_psw_answer_error,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(instance, R.string.tips_psw_length_error,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(instance, R.string.tips_psw_null_error,
					Toast.LENGTH_SHORT).show();
		}
	}
}
