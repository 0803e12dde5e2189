/*
 * Handles a socket exception for DeviceinformationActivity by closing the loading dialog and
 * showing the socket-exception toast. It then reinitialises the connection through
 * MainActivity.Communications_SocketClient. It differs from ConnectionFailHandler only in the
 * toast text.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import net.pritedor.util.UiHelper;

/**
 * 处理 Socket 异常。
 */
final class SocketExceptionHandler2 extends Handler {
    final DeviceinformationActivity activity;

    SocketExceptionHandler2(DeviceinformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            UiHelper.dismissLoadingDialog();
            Toast.makeText(DeviceinformationActivity.instance,
                    R.string.tips_socket_exception_sn, Toast.LENGTH_SHORT)
                    .show();

            // 异常处理
            MainActivity.Communications_SocketClient.init(DeviceinformationActivity.instance);

        } catch (Exception e) {
            // A failure is logged, not rethrown, and the steps after it are skipped.
            Log.e(DeviceinformationActivity.tag, e.getMessage());
        }
    }
}
