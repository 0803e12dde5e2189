/*
 * Deletes one door code on the controller from a background thread. It sends command "050500",
 * whose data is a fixed prefix plus the code's padded password, then posts a message code to
 * DoorCodeActivity's handler. The door code is captured at construction, so a later reassignment
 * of selectedEntry does not change which entry a running thread deletes.
 */
package net.pritedor.activity;

import android.util.Log;
import net.pritedor.model.DoorCode;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * 后台删除门锁密码记录。
 */
final class DeleteDoorCodeThread extends Thread {
    final DoorCodeActivity activity;
    /**
     * Only its password is used. A null doorCode makes getPassword throw inside run, which is
     * caught and posts code 2.
     */
    private final DoorCode doorCode;

    DeleteDoorCodeThread(final DoorCodeActivity activity,
                                final DoorCode doorCode) {
        this.activity = activity;
        this.doorCode = doorCode;
    }

    @Override
    public final void run() {
        try {
            // The connection check comes first, so nothing is written when the flag is set or the
            // socket is closed.
            if (UiHelper.disconnected || !SocketClient.isSocketOpen()) {
                activity.handler.sendMessage(activity.handler
                        .obtainMessage(7));
            } else {
                // The password, after padRightToEight, is appended to the fixed prefix. The reply
                // maps to 1 or 2 (an exception too gives 2), and 7 is posted when not connected.
                SocketClient.sendBytes(SocketClient.buildCommand(
                        UiHelper.controllerSn,
                        UiHelper.controllerPassword, "050500", "000000090000000100"
                                + ConvertUtils.padRightToEight(doorCode.getPassword())));
                // Stored before posting so handleDeleteResponse() reads this reply.
                activity.deleteResponse = ConvertUtils.unwrapFrame(SocketClient.readResponse());
                // Logs the reply length, or null, without throwing on a missing reply.
                Log.i(activity.tag,
                        "--- deletedoorCodeData ---" + (activity.deleteResponse == null ? null : activity.deleteResponse.length));
                // Success here means only that a non-empty frame arrived. Whether the controller
                // accepted the delete is left to the code that reads deleteResponse.
                if (activity.deleteResponse != null
                        && activity.deleteResponse.length > 0) {
                    activity.handler.sendMessage(activity.handler
                            .obtainMessage(1));
                } else {
                    activity.handler.sendMessage(activity.handler
                            .obtainMessage(2));
                }
            }
        } catch (Exception e) {
            // Failures in padding, building, sending, reading or unwrapping all end here.
            activity.handler.sendMessage(activity.handler
                    .obtainMessage(2));
        }
    }
}
