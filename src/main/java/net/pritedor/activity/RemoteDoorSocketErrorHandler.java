/*
 * Handles the message that RemoteDoorOpenThread posts when the unwrapped reply is null or empty,
 * or when sending or reading throws. It hides the loading dialog, shows the socket-exception toast
 * and reinitialises the shared socket client for the next attempt; its own exceptions are only
 * logged.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

final class RemoteDoorSocketErrorHandler extends Handler {
    final RemotedoorActivity activity;

    RemoteDoorSocketErrorHandler(RemotedoorActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            UiHelper.dismissLoadingDialog();
            Toast.makeText(RemotedoorActivity.instance, R.string.tips_socket_exception_sn,
                    Toast.LENGTH_SHORT).show();
            MainActivity.Communications_SocketClient
                    .init(RemotedoorActivity.instance);
        } catch (Exception e) {
            Log.e(RemotedoorActivity.TAG, e.getMessage());
        }
    }
}
