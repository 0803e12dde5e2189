/*
 * Reacts to a socket failure while contacting the door controller: it dismisses the loading
 * dialog, shows tips_door_socket_exception_sn and finishes CommunicationsActivity.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import net.pritedor.util.UiHelper;

final class DoorSocketExceptionHandler extends Handler {

    final CommunicationsActivity activity;

    DoorSocketExceptionHandler(CommunicationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            UiHelper.dismissLoadingDialog();
            Toast.makeText(CommunicationsActivity.instance,
                    R.string.tips_door_socket_exception_sn, Toast.LENGTH_SHORT).show();
            // Unlike the success handler, no next screen is opened before finishing.
            activity.finish();
        } catch (Exception exception) {
            Log.e(CommunicationsActivity.TAG, exception.getMessage());
        }
    }
}
