/*
 * First dialog for setting a lock password. When the length is accepted, it closes and opens the
 * confirm dialog through WelcomeActivity.showPasswordResetDialog.
 */
package net.pritedor.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * First step of password setup. It stores the trimmed entry in newPassword for the confirm dialog
 * to compare against.
 */
final class PasswordSetupClickListener
	implements android.content.DialogInterface.OnClickListener
{
	PasswordSetupClickListener(WelcomeActivity activity, EditText editText)
	{
		this.activity = activity;
		input = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// newPassword is written before the check, so a rejected entry still replaces it. Only 4
		// to 16 characters move on to the confirm dialog.
		activity.newPassword = input.getText().toString().trim();
		if(activity.newPassword.length() > 3 && activity.newPassword.length() < 17)
		{
			WelcomeActivity.allowDialogDismiss(dialog);
			WelcomeActivity.showPasswordResetDialog(activity);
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
