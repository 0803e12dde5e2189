/*
 * Fetches the full door-code list from the controller in the background with command "050300" and
 * an all-zero data field. The unwrapped reply is kept in DoorCodeActivity.listResponse, and the
 * activity's handler is signalled by message code. It follows the same sequence as the delete and
 * clear-all workers: connection check, send, read, then post. Only the command and the codes
 * differ.
 */
package net.pritedor.activity;

import android.util.Log;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * 后台加载所有门锁密码记录。
 */
final class LoadDoorCodesThread extends Thread {
    final DoorCodeActivity activity;

    LoadDoorCodesThread(DoorCodeActivity activity) {
        this.activity = activity;
    }

    /**
     * Fetches all door codes and posts 7 when not connected. A non-empty reply in listResponse
     * posts 3, otherwise 4; an exception also posts 4.
     */
    @Override
    public final void run() {
        try {
            // Checked before sending, so a closed socket is never written to.
            if (UiHelper.disconnected || !SocketClient.isSocketOpen()) {
                activity.handler.sendMessage(activity.handler
                        .obtainMessage(7));
            } else {
                SocketClient.sendBytes(SocketClient.buildCommand(
                        UiHelper.controllerSn,
                        UiHelper.controllerPassword, "050300", "00000000"));
                // Assigned before posting so handleListResponse() in the handler sees this reply.
                activity.listResponse = ConvertUtils.unwrapFrame(SocketClient.readResponse());
                Log.i(activity.tag,
                        "--- alldoorCodeData ---" + (activity.listResponse == null ? null : activity.listResponse.length));
                // Only emptiness is tested here. Parsing the list happens when the handler
                // processes code 3.
                if (activity.listResponse != null
                        && activity.listResponse.length > 0) {
                    activity.handler.sendMessage(activity.handler
                            .obtainMessage(3));
                } else {
                    activity.handler.sendMessage(activity.handler
                            .obtainMessage(4));
                }
            }
        } catch (Exception e) {
            // Any thrown failure thus looks the same to the user as an empty reply.
            activity.handler.sendMessage(activity.handler
                    .obtainMessage(4));
        }
    }
}
