/*
 * Runs when a Setting Clock connection fails. It hides the loading dialog, shows the
 * connection-failure toast and calls SocketClient.init with the activity instance. Any exception
 * in these steps is logged under the activity's TAG instead of reaching the message loop.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * "Setting Clock" -- Handler for connection failure.
 */
final class SettingClockConnectFailHandler extends Handler {
    final SettingclockActivity activity;
    
    SettingClockConnectFailHandler(SettingclockActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            UiHelper.dismissLoadingDialog();
            Toast.makeText(SettingclockActivity.instance,
                    R.string.tips_socket_connection_fail, Toast.LENGTH_SHORT).show();
            SocketClient.init(SettingclockActivity.instance);
        } catch (Exception e) {
            Log.e(SettingclockActivity.TAG, e.getMessage());
        }
    }
}
