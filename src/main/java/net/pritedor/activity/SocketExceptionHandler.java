/*
 * Handles a socket failure during data monitoring: it dismisses the loading dialog, shows
 * tips_socket_exception_sn and re-initialises the communications socket client with
 * DatamonitoringActivity.instance.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import net.pritedor.util.UiHelper;

final class SocketExceptionHandler extends Handler {

    final DatamonitoringActivity activity;

    SocketExceptionHandler(DatamonitoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        try {
            UiHelper.dismissLoadingDialog();
            Toast.makeText(DatamonitoringActivity.instance,
                    R.string.tips_socket_exception_sn, Toast.LENGTH_SHORT).show();
            // Unlike the door handler, the activity stays open here.
            MainActivity.Communications_SocketClient.init(DatamonitoringActivity.instance);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
