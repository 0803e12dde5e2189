/*
 * First step of setting the lock password. The trimmed text is stored in activity.SettingPassWord,
 * and if its length is in range the dialog may close and showSettingsPassWordLock2 is called.
 * ConfirmPassWordDialogListener later compares its own entry with the stored value.
 */
package net.pritedor.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class SettingsPassWordDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final EditText editText;

    SettingsPassWordDialogListener(MainActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The value is stored before the length check, so SettingPassWord holds the latest entry
        // even when it is rejected.
        activity.SettingPassWord = editText.getText().toString().trim();
        // Only 4 to 16 characters after trimming are accepted; anything else calls keepDialogOpen,
        // shows a toast and returns.
        if (activity.SettingPassWord.length() <= 3 || activity.SettingPassWord.length() >= 17) {
            activity.keepDialogOpen(dialog);
            Toast.makeText(MainActivity.instance, R.string.tips_psw_length_setting_error, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.allowDialogClose(dialog);
        activity.showSettingsPassWordLock2();
    }
}
