/*
 * Handles the confirm button of the second password dialog. The trimmed entry must be 4 to 16
 * characters and equal activity.SettingPassWord, which SettingsPassWordDialogListener stored. On a
 * match it calls writePassWordLockSharedPreferences, notifies MainActivity's success handler and
 * lets the dialog close.
 */
package net.pritedor.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

final class ConfirmPassWordDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final EditText editText;

    ConfirmPassWordDialogListener(MainActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The confirmation text is kept in UiHelper.lockPassword.
        UiHelper.lockPassword = editText.getText().toString().trim();
        // Length is checked before the comparison, so an entry of 3 characters is refused with the
        // length toast even if it equals SettingPassWord. At 17 characters it is refused the same
        // way.
        if (UiHelper.lockPassword.length() <= 3 || UiHelper.lockPassword.length() >= 17) {
            activity.keepDialogOpen(dialog);
            Toast.makeText(MainActivity.instance, R.string.tips_psw_length_setting_error, Toast.LENGTH_SHORT).show();
        } else if (UiHelper.lockPassword.equals(activity.SettingPassWord)) {
            MainActivity.writePassWordLockSharedPreferences(MainActivity.instance);
            activity.SettingsPassWordSuccessHandler.sendMessage(activity.SettingsPassWordSuccessHandler.obtainMessage());
            activity.allowDialogClose(dialog);
        } else {
            // A mismatch calls keepDialogOpen and shows the mismatch toast; nothing is written.
            activity.keepDialogOpen(dialog);
            Toast.makeText(MainActivity.instance, R.string.tips_home_psw_twice_error, Toast.LENGTH_SHORT).show();
        }
    }
}
