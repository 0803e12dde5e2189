/*
 * Handles the message sent when the serial-number step fails on the monitoring screen: it closes
 * the loading dialog, shows the socket-exception toast and calls init on the communications client
 * with the activity.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

/**
 * Handler for serial number (SN) error. Shows an exception message
 * and re-initialises the communications client.
 */
final class DatamonitoringSnErrorHandler extends Handler {

    final DatamonitoringActivity activity;

    DatamonitoringSnErrorHandler(DatamonitoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        try {
            UiHelper.dismissLoadingDialog();
            Toast.makeText(DatamonitoringActivity.instance, R.string.tips_socket_exception_sn, Toast.LENGTH_SHORT).show();
            MainActivity.Communications_SocketClient.init(DatamonitoringActivity.instance);
        } catch (Exception e) {

            // A failure in the toast or in init is only printed and goes no further.
            e.printStackTrace();
        }
    }
}
