/*
 * Shows the monitor success toast when a message arrives, but only if the shared
 * UiHelper.refreshInterval is from 1 to 60. MonitorRefreshIntervalListener posts here only after
 * accepting 5 to 60, so every saved value passes. Any exception is logged under the activity's
 * TAG.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

/**
 * System Settings -- Handler for monitor refresh interval success toast.
 */
final class SystemSettingsMonitorSuccessHandler extends Handler {
    final SystemSettingsActivity activity;

    SystemSettingsMonitorSuccessHandler(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            if (UiHelper.refreshInterval > 0 && UiHelper.refreshInterval <= 60) {
                Toast.makeText(SystemSettingsActivity.instance,
                        R.string.tips_system_setting_nonitor_success,
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e(SystemSettingsActivity.TAG, e.getMessage());
        }
    }
}
