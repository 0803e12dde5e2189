/*
 * Second step of password setup. The confirm dialog's entry is compared with activity.newPassword,
 * which PasswordSetupClickListener stored. An entry of 4 to 16 characters that matches calls
 * WelcomeActivity.savePassword, signals creationHandler and lets the dialog close. Any other entry
 * keeps the dialog open and shows a toast for either the length or the mismatch.
 */
package net.pritedor.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

final class PasswordConfirmClickListener
	implements android.content.DialogInterface.OnClickListener
{
	PasswordConfirmClickListener(WelcomeActivity activity, EditText editText)
	{
		this.activity = activity;
		input = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The entry is written to UiHelper.lockPassword before any check, so a rejected entry still
		// replaces the previous value.
		UiHelper.lockPassword = input.getText().toString().trim();
		// The length bounds are exclusive: 3 characters fail, 4 and 16 pass, and 17 fails.
		if(UiHelper.lockPassword.length() > 3 && UiHelper.lockPassword.length() < 17)
			if(UiHelper.lockPassword.equals(activity.newPassword))
			{
				WelcomeActivity.savePassword(WelcomeActivity.instance);
				activity.creationHandler.sendMessage(activity.creationHandler.obtainMessage());
				WelcomeActivity.allowDialogDismiss(dialog);
			} else
			{
				WelcomeActivity.keepDialogShowing(dialog);
				Toast.makeText(WelcomeActivity.instance, R.string.tips_home_psw_twice_error, Toast.LENGTH_SHORT).show();
			}
		else
		{
			WelcomeActivity.keepDialogShowing(dialog);
			Toast.makeText(WelcomeActivity.instance, R.string.tips_psw_length_setting_error, Toast.LENGTH_SHORT).show();
		}
	}

	final WelcomeActivity activity;
	private final EditText input;
}
