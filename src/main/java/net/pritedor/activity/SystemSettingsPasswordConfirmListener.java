/*
 * Second step of setting the home password. The re-entered text must be 4 to 16 characters and
 * equal the newPassword stored by SystemSettingsPasswordLengthListener. On a match it calls
 * savePasswordLock, posts a message to passwordSuccessHandler, then calls allowDialogClose.
 * Otherwise it calls keepDialogOpen and shows a toast.
 */
package net.pritedor.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

/**
 * Home password dialog -- Confirm button listener.
 */
final class SystemSettingsPasswordConfirmListener implements DialogInterface.OnClickListener {
    final SystemSettingsActivity activity;

    private final EditText inputField;

    SystemSettingsPasswordConfirmListener(SystemSettingsActivity activity, EditText inputField) {
        this.activity = activity;
        this.inputField = inputField;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Written to the shared lockPassword before any check, so a rejected entry still replaces the
        // old value.
        UiHelper.lockPassword = inputField.getText().toString().trim();
        // A length of 4 to 16 passes, while 3 and 17 are rejected, the same bounds the first entry
        // uses.
        if (UiHelper.lockPassword.length() <= 3 || UiHelper.lockPassword.length() >= 17) {
            SystemSettingsActivity.keepDialogOpen(dialog);
            Toast.makeText(SystemSettingsActivity.instance,
                    R.string.tips_psw_length_setting_error,
                    Toast.LENGTH_SHORT).show();
        } else {
            // A mismatch, such as 1234 against 12345, gets its own toast rather than the length
            // one.
            if (UiHelper.lockPassword.equals(activity.newPassword)) {
                SystemSettingsActivity.savePasswordLock(SystemSettingsActivity.instance);
                activity.passwordSuccessHandler.sendMessage(activity.passwordSuccessHandler.obtainMessage());
                SystemSettingsActivity.allowDialogClose(dialog);
            } else {
                SystemSettingsActivity.keepDialogOpen(dialog);
                Toast.makeText(SystemSettingsActivity.instance,
                        R.string.tips_home_psw_twice_error,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
