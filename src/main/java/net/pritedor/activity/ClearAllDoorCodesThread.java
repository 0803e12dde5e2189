/*
 * Sends the clear-all command "050200" with data "00000000" to the controller on a background
 * thread. The outcome is reported to DoorCodeActivity's handler as a message code. The unwrapped
 * reply is kept in the activity's clearResponse field for whoever handles the success code.
 */
package net.pritedor.activity;

import android.util.Log;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * 后台清空门锁所有密码记录。
 */
final class ClearAllDoorCodesThread extends Thread {
    final DoorCodeActivity activity;

    ClearAllDoorCodesThread(final DoorCodeActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears all door codes on the device. A non-empty reply posts 5, an empty one 6, and 7 is
     * posted when not connected. An exception also posts 6.
     */
    @Override
    public final void run() {
        try {
            // The connection check comes first, so nothing is written when the global flag is set
            // or the socket is closed.
            if (UiHelper.disconnected || !SocketClient.isSocketOpen()) {
                activity.handler.sendMessage(activity.handler
                        .obtainMessage(7));
            } else {
                // Controller serial and password are read from UiHelper's shared fields at send
                // time.
                SocketClient.sendBytes(SocketClient.buildCommand(
                        UiHelper.controllerSn,
                        UiHelper.controllerPassword, "050200", "00000000"));
                // Stored before posting so handleClearResponse() reads this reply.
                activity.clearResponse = ConvertUtils.unwrapFrame(SocketClient.readResponse());
                // The log prints null instead of throwing when there is no reply.
                Log.i(activity.tag,
                        "--- clearAlldoorCodeData ---" + (activity.clearResponse == null ? null : activity.clearResponse.length));
                // Only a non-null, non-empty frame counts as success. Its content is not inspected
                // here.
                if (activity.clearResponse != null
                        && activity.clearResponse.length > 0) {
                    activity.handler.sendMessage(activity.handler
                            .obtainMessage(5));
                } else {
                    activity.handler.sendMessage(activity.handler
                            .obtainMessage(6));
                }
            }
        } catch (Exception e) {
            // Any thrown failure in building, sending, reading or unwrapping looks the same to the
            // user as an empty reply.
            activity.handler.sendMessage(activity.handler
                    .obtainMessage(6));
        }
    }
}
