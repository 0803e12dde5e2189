/*
 * Handles a message by closing the loading dialog and showing a connection-failure toast. It then
 * reinitialises the socket client through MainActivity.Communications_SocketClient, with
 * DeviceinformationActivity.instance as context.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import net.pritedor.util.UiHelper;

/**
 * 处理连接失败。
 */
final class ConnectionFailHandler extends Handler {
    final DeviceinformationActivity activity;

    ConnectionFailHandler(DeviceinformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            UiHelper.dismissLoadingDialog();
            // Uses the static instance, not the held activity, for both the toast and the reinit.
            Toast.makeText(DeviceinformationActivity.instance,
                    R.string.tips_socket_connection_fail, Toast.LENGTH_SHORT)
                    .show();

            // 异常处理
            MainActivity.Communications_SocketClient.init(DeviceinformationActivity.instance);

        } catch (Exception e) {
            // A failure is only logged, and the steps after it in the try are skipped.
            Log.e(DeviceinformationActivity.tag, e.getMessage());
        }
    }
}
