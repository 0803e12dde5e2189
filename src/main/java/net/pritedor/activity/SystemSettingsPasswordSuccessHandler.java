package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

/**
 * System Settings -- Handler for password change success toast.
 */
final class SystemSettingsPasswordSuccessHandler extends Handler {
    final SystemSettingsActivity activity;

    SystemSettingsPasswordSuccessHandler(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * lockPassword holds the confirmed password text. The toast shows only when it is non-empty, and a
     * null value ends in the log.
     */
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            if (UiHelper.lockPassword.length() > 0) {
                Toast.makeText(SystemSettingsActivity.instance,
                        R.string.tips_psw_modify_success,
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e(SystemSettingsActivity.TAG, e.getMessage());
        }
    }
}
