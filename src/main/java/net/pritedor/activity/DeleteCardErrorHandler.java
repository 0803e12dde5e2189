/*
 * Handles a serial-number failure on the delete-card screen: it closes the loading dialog, shows
 * the socket-exception toast and reinitialises the communications client with the activity.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

/**
 * Handler for serial number (SN) error. Shows an exception message
 * and re-initialises the communications client.
 */
final class DeleteCardErrorHandler extends Handler {

    final DeletenewcardActivity activity;

    DeleteCardErrorHandler(DeletenewcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        try {
            UiHelper.dismissLoadingDialog();
            Toast.makeText(DeletenewcardActivity.instance, R.string.tips_socket_exception_sn, Toast.LENGTH_SHORT).show();
            MainActivity.Communications_SocketClient.init(DeletenewcardActivity.instance);
        } catch (Exception e) {
            // A failure here is only logged under the activity's tag; nothing is retried.
            Log.e(DeletenewcardActivity.tag, e.getMessage());
        }
    }
}
