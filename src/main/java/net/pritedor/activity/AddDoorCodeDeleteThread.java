/*
 * Deletes one door code on the controller from a worker thread. run builds the delete command from
 * the activity's permissionHex and stored door code and sends it over the static SocketClient. It
 * keeps the unwrapped reply in activity.deleteResponse and then posts a numeric what code to
 * activity.handler, so the handler must read deleteResponse only after that message arrives.
 */
package net.pritedor.activity;

import android.util.Log;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * Sends the delete command for the edited door code and posts a result code to the activity's
 * handler. It sends 3 for a non-empty reply, 4 for an empty one and 5 when not connected.
 */
final class AddDoorCodeDeleteThread extends Thread {
    /**
     * Owning screen, which supplies the permission and door code for the command and receives both
     * the reply and the result message.
     */
    final AddDoorCodeActivity activity;

    AddDoorCodeDeleteThread(AddDoorCodeActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Every path ends by posting to activity.handler, and the handler tells the outcomes apart
     * only by the message's what value.
     */
    public final void run() {
        // An exception, such as a failed send or read, is reported like an empty reply (4).
        try {
            // Same connected test as AutoCommunicationsConnectThread: disconnected false and socket
            // open.
            if (!UiHelper.disconnected && SocketClient.isSocketOpen()) {
                // The payload is the fixed prefix, then the upper-cased permissionHex, then the
                // stored code's password (the field only shows it masked) through padRightToEight.
                SocketClient.sendBytes(SocketClient
                        .buildCommand(UiHelper.controllerSn, UiHelper.controllerPassword, "050500",
                                "00000009000000010" + activity.permissionHex.toUpperCase() + ConvertUtils.padRightToEight(activity.doorCode.getPassword())));
                // Written before either post, so the handler sees this run's reply rather than an
                // older one.
                activity.deleteResponse = ConvertUtils.unwrapFrame(SocketClient.readResponse());
                Log.i(activity.tag, "--- deletedoorCodeData ---" + (activity.deleteResponse == null ? null : activity.deleteResponse.length));
                if (activity.deleteResponse == null || activity.deleteResponse.length <= 0) {
                    activity.handler.sendMessage(activity.handler.obtainMessage(4));
                    return;
                } else {
                    activity.handler.sendMessage(activity.handler.obtainMessage(3));
                    return;
                }
            }
            activity.handler.sendMessage(activity.handler.obtainMessage(5));
        } catch (Exception e) {
            activity.handler.sendMessage(activity.handler.obtainMessage(4));
        }
    }
}
