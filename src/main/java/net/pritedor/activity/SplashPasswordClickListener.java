/*
 * Unlock step on the welcome screen. An entry of 4 to 16 characters that equals
 * UiHelper.lockPassword signals checkHandler and lets the dialog close. Any other entry keeps the
 * dialog open and shows a toast.
 */
package net.pritedor.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

/**
 * Password check on the welcome screen. The trimmed entry is compared with UiHelper.lockPassword.
 */
final class SplashPasswordClickListener
	implements android.content.DialogInterface.OnClickListener
{
	SplashPasswordClickListener(WelcomeActivity activity, EditText editText)
	{
		this.activity = activity;
		input = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		String password = input.getText().toString().trim();
		// The length test runs first, so an entry of the wrong length shows the length error even
		// if it equals lockPassword.
		if(password.length() > 3 && password.length() < 17)
			if(password.equals(UiHelper.lockPassword))
			{
				// checkHandler is signalled before allowDialogDismiss, the same order
				// PasswordConfirmClickListener uses for creationHandler.
				activity.checkHandler.sendMessage(activity.checkHandler.obtainMessage());
				WelcomeActivity.allowDialogDismiss(dialog);
			} else
			{
				WelcomeActivity.keepDialogShowing(dialog);
				Toast.makeText(WelcomeActivity.instance, R.string.tips_splash_psw_error, Toast.LENGTH_SHORT).show();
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
