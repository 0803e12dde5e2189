/*
 * Lets the user set a new lock password after answering the stored recovery question. onCreate
 * loads the question through PasswordQuestionActivity and closes at once when none is stored;
 * otherwise it shows the question and loads the answer. All three inputs get a
 * SpecialSymbolWatcher2, and the confirm image gets a PasswordAnswerClickListener. The static
 * resetPassword checks both entries, stores the password in UiHelper.lockPassword, saves it
 * through WelcomeActivity and moves on to SelectControllerActivity.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import net.pritedor.util.UiHelper;

/**
 * Diese Klasse stellt die Benutzeroberfläche der Passwort-Rückgewinnung dar.
 * Das neue Passwort wird nur übernommen, wenn es 4 bis 16 Zeichen lang ist und
 * mit der Bestätigung übereinstimmt.
 */
public class GetBackPasswordActivity extends Activity {

	private static final String tag = GetBackPasswordActivity.class.getSimpleName();

	private TextView questionView;
	EditText answerEdit;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;
	private LinearLayout titleBar;
	private ImageView confirmView;

	/**
	 * Set in onCreate; resetPassword uses it as the context for every toast and intent, whichever
	 * activity object is passed in.
	 */
	static GetBackPasswordActivity instance;

	private View.OnClickListener confirmClickListener = new PasswordAnswerClickListener(this);

	/**
	 * Erstellt ein «TextWatcher»-Objekt.
	 * 
	 * @param editText
	 *            EditText.
	 * @param activity
	 *            Aktuelle Activity.
	 * @return Objekt vom Typ «TextWatcher».
	 */
	private static TextWatcher createTextWatcher(final EditText editText, Activity activity) {
		return new SpecialSymbolWatcher2(editText, activity);
	}

	/**
	 * Depth-first release of the view tree: it clears each background drawable's callback and
	 * empties every group after visiting its children.
	 */
	private void releaseViews(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				releaseViews(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Prüft das neue Passwort und die Bestätigung, speichert das Passwort und
	 * wechselt zur Auswahl der Steuerung.
	 */
	static void resetPassword(GetBackPasswordActivity activity, String newPassword, String confirmPassword) {
		// The checks run in a fixed order, each with its own toast: new password empty, new
		// password length, confirmation empty, confirmation length, then equality. Both entries
		// must be 4 to 16 characters long (more than 3, fewer than 17). For example, "abc" fails
		// the length check, while "abcd" against "abce" passes both length checks and fails only
		// the comparison.
		if (newPassword != null && newPassword.length() > 0) {
			if (newPassword.length() > 3 && newPassword.length() < 17) {
				if (confirmPassword != null && confirmPassword.length() > 0) {
					if (confirmPassword.length() > 3 && confirmPassword.length() < 17) {
						if (newPassword.equals(confirmPassword)) {
							// On success the new value goes into UiHelper.lockPassword before
							// WelcomeActivity.savePassword is called. SelectControllerActivity is
							// then opened, and both the welcome activity and this one are
							// finished.
							UiHelper.lockPassword = confirmPassword;
							WelcomeActivity.savePassword(instance);
							activity.startActivity(new Intent(instance, SelectControllerActivity.class));
							WelcomeActivity.getInstance().finish();
							activity.finish();
							Toast.makeText(instance, R.string.tips_psw_modify_success, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(instance, R.string.tips_psw_modify_twice_error, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(instance, R.string.tips_psw_length_setting_error, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(instance, R.string.tips_psw_null_error, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(instance, R.string.tips_psw_length_setting_error, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(instance, R.string.tips_psw_null_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getbackpassword);
		instance = this;
		titleBar = (LinearLayout) findViewById(R.id.title_bar_container);
		questionView = (TextView) findViewById(R.id.GetbackPassword_Question_ET);
		answerEdit = (EditText) findViewById(R.id.GetbackPassword_Answer_ET);
		newPasswordEdit = (EditText) findViewById(R.id.GetbackPassword_NewPW_ET);
		confirmPasswordEdit = (EditText) findViewById(R.id.GetbackPassword_DefinePW_ET);
		confirmView = (ImageView) findViewById(R.id.GetbackPassword_Define_IV);

		answerEdit.addTextChangedListener(createTextWatcher(answerEdit, this));
		newPasswordEdit.addTextChangedListener(createTextWatcher(newPasswordEdit, this));
		confirmPasswordEdit.addTextChangedListener(createTextWatcher(confirmPasswordEdit, this));
		confirmView.setOnClickListener(confirmClickListener);
		UiHelper.addTitleBar(instance, titleBar, 17);
		// The check below reads UiHelper.recoveryQuestion right after loadQuestion. Without a
		// non-empty question there is nothing to answer, so the screen shows
		// tips_psw_retrieve_no_setting and closes.
		PasswordQuestionActivity.loadQuestion(instance);
		if (UiHelper.recoveryQuestion != null && UiHelper.recoveryQuestion.length() > 0) {
			questionView.setText(UiHelper.recoveryQuestion);
			PasswordQuestionActivity.loadAnswer(instance);
		} else {
			Toast.makeText(instance, R.string.tips_psw_retrieve_no_setting, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * The root view is released recursively before the explicit garbage collection request.
	 */
	protected void onDestroy() {
		super.onDestroy();
		View sourceView = findViewById(R.id.GetBackPasswordView);
		releaseViews(sourceView);
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
