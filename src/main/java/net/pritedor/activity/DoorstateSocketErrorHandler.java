/*
 * Handles a socket error on DoorstateActivity by closing the loading dialog and showing the
 * socket-exception toast. It then calls SocketClient.init directly with DoorstateActivity.instance
 * to reset the connection.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

final class DoorstateSocketErrorHandler extends Handler {
    final DoorstateActivity activity;

    DoorstateSocketErrorHandler(DoorstateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            UiHelper.dismissLoadingDialog();
            Toast.makeText(DoorstateActivity.instance,
                    R.string.tips_socket_exception_sn, Toast.LENGTH_SHORT)
                    .show();

            // 异常处理
            SocketClient.init(DoorstateActivity.instance);

        } catch (Exception e) {
            // A failure is only logged under DoorstateActivity's tag, and the remaining steps in
            // the try are skipped.
            Log.e(DoorstateActivity.tag, e.getMessage());
        }
    }
}
