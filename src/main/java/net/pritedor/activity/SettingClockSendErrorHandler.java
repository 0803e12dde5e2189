/*
 * Hides the loading dialog, shows the tips_socket_exception_sn toast and calls SocketClient.init
 * with the activity instance, in that order. An exception from any step is caught, logged under
 * the activity's TAG, and skips the steps after it. The body is the same as
 * SettingClockSocketErrorHandler.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * "Setting Clock" -- Handler for a socket error: shows a toast and re-initialises the socket client.
 */
final class SettingClockSendErrorHandler extends Handler {
    final SettingclockActivity activity;
    
    SettingClockSendErrorHandler(SettingclockActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            UiHelper.dismissLoadingDialog();
            Toast.makeText(SettingclockActivity.instance,
                    R.string.tips_socket_exception_sn, Toast.LENGTH_SHORT).show();
            SocketClient.init(SettingclockActivity.instance);
        } catch (Exception e) {
            Log.e(SettingclockActivity.TAG, e.getMessage());
        }
    }
}
