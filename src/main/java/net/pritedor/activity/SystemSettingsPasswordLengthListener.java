/*
 * First step of setting the home password. The trimmed text is stored in activity.newPassword and
 * must be 4 to 16 characters before showPasswordConfirmDialog opens the second entry. A rejected
 * entry still overwrites newPassword, and keepDialogOpen is called with a length toast.
 */
package net.pritedor.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * System Settings -- Confirm button of the first new-password entry; checks its length.
 */
final class SystemSettingsPasswordLengthListener implements DialogInterface.OnClickListener {
    final SystemSettingsActivity activity;
    private final EditText inputField;

    SystemSettingsPasswordLengthListener(SystemSettingsActivity activity, EditText inputField) {
        this.activity = activity;
        this.inputField = inputField;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.newPassword = inputField.getText().toString().trim();
        if (activity.newPassword.length() <= 3 || activity.newPassword.length() >= 17) {
            SystemSettingsActivity.keepDialogOpen(dialog);
            Toast.makeText(SystemSettingsActivity.instance,
                    R.string.tips_psw_length_setting_error,
                    Toast.LENGTH_SHORT).show();
        } else {
            SystemSettingsActivity.allowDialogClose(dialog);
            SystemSettingsActivity.showPasswordConfirmDialog(activity);
        }
    }
}
