/*
 * Runs on each message it receives. It hides the loading dialog first, then shows the
 * clock-modified toast and finishes the activity. An exception in any step is logged under the
 * activity's TAG, and the remaining steps are skipped.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

/**
 * "Setting Clock" -- Handler for successful clock write response.
 * 
 * Shows success toast and finishes the activity.
 */
final class SettingClockSuccessHandler extends Handler {
    final SettingclockActivity activity;
    
    SettingClockSuccessHandler(SettingclockActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            UiHelper.dismissLoadingDialog();
            Toast.makeText(SettingclockActivity.instance,
                    R.string.tips_setting_clock_modify_success, Toast.LENGTH_SHORT).show();
            activity.finish();
        } catch (Exception e) {
            Log.e(SettingclockActivity.TAG, e.getMessage());
        }
    }
}
