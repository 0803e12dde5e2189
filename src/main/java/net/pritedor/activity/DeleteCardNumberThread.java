package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

/**
 * Thread to delete a card number. Sends the delete card number command
 * and notifies deleteReplyHandler on a non-empty reply, deleteSnExceptionHandler otherwise.
 */
final class DeleteCardNumberThread extends Thread {

    final DeletenewcardActivity activity;

    DeleteCardNumberThread(DeletenewcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            if (!UiHelper.disconnected) {
                if (!MainActivity.Communications_SocketClient.isSocketOpen()) {
                    activity.connectFailHandler.sendMessage(activity.connectFailHandler.obtainMessage());
                    return;
                }
                // The card number goes in as 8 hex characters after the fixed prefix, e.g. 255
                // gives "ff" padded to 8.
                MainActivity.Communications_SocketClient.sendBytes(MainActivity.Communications_SocketClient.buildCommand(UiHelper.controllerSn, UiHelper.controllerPassword, "070500", "0000000900000001" + "00" + ConvertUtils.leftPad(Long.toHexString(Long.parseLong(activity.cardNumberEdit.getText().toString().trim())), 8)));
                // A null or empty reply routes to deleteSnExceptionHandler; any other reply routes to
                // deleteReplyHandler.
                activity.deleteReply = ConvertUtils.unwrapFrame(MainActivity.Communications_SocketClient.readResponse());
                if ((activity.deleteReply != null) && (activity.deleteReply.length > 0)) {
                    activity.deleteReplyHandler.sendMessage(activity.deleteReplyHandler.obtainMessage());
                    return;
                }
                activity.deleteSnExceptionHandler.sendMessage(activity.deleteSnExceptionHandler.obtainMessage());
                return;
            }
            activity.connectFailHandler.sendMessage(activity.connectFailHandler.obtainMessage());
            return;
        } catch (Exception e) {
            // A failed send or read is reported like an empty reply.
            activity.deleteSnExceptionHandler.sendMessage(activity.deleteSnExceptionHandler.obtainMessage());
        }
    }
}
