package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

/**
 * Thread to delete a card's permission. Sends the command and notifies
 * modifyReplyHandler on a non-empty reply, modifySnExceptionHandler otherwise.
 */
final class DeleteCardPermissionThread extends Thread {

    final DeletenewcardActivity activity;

    DeleteCardPermissionThread(DeletenewcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // Same gating as the query thread: with disconnected set or no open socket, only
            // connectFailHandler is told.
            if (!UiHelper.disconnected) {
                if (!MainActivity.Communications_SocketClient.isSocketOpen()) {
                    activity.connectFailHandler.sendMessage(activity.connectFailHandler.obtainMessage());
                    return;
                }
                // The payload needs queryReplyHex to hold at least 92 characters, since ten are copied
                // from position 82. The card number hex is built as in the query thread, and
                // doorPermissions (the door mask) goes in as one hex digit, as on the add path.
                MainActivity.Communications_SocketClient.sendBytes(MainActivity.Communications_SocketClient.buildCommand(UiHelper.controllerSn, UiHelper.controllerPassword, "070400", "000000250000000100" + ConvertUtils.leftPad(Long.toHexString(Long.parseLong(activity.cardNumberEdit.getText().toString().trim())), 8) + "FFFFFFFF" + activity.queryReplyHex.substring(82, 92) + "01010101FFFF" + Long.toHexString(activity.doorPermissions) + "00000000000FF000000000000"));
                activity.modifyReply = ConvertUtils.unwrapFrame(MainActivity.Communications_SocketClient.readResponse());
                if ((activity.modifyReply != null) && (activity.modifyReply.length > 0)) {
                    activity.modifyReplyHandler.sendMessage(activity.modifyReplyHandler.obtainMessage());
                    return;
                }
                activity.modifySnExceptionHandler.sendMessage(activity.modifySnExceptionHandler.obtainMessage());
                return;
            }
            activity.connectFailHandler.sendMessage(activity.connectFailHandler.obtainMessage());
            return;
        } catch (Exception e) {
            // An exception, such as a failed send or read, is reported like an empty reply.
            activity.modifySnExceptionHandler.sendMessage(activity.modifySnExceptionHandler.obtainMessage());
        }
    }
}
