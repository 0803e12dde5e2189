package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

/**
 * Thread to query existing card data before deletion. A non-empty reply
 * is handled by queryReplyHandler, an empty one by querySnExceptionHandler; without an
 * open connection connectFailHandler is notified.
 */
final class DeleteCardQueryThread extends Thread {

    final DeletenewcardActivity activity;

    DeleteCardQueryThread(DeletenewcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // No command is sent when disconnected is set or the socket is closed. In both cases
            // connectFailHandler is notified instead.
            if (!UiHelper.disconnected) {
                if (!MainActivity.Communications_SocketClient.isSocketOpen()) {
                    activity.connectFailHandler.sendMessage(activity.connectFailHandler.obtainMessage());
                    return;
                }
                // The card number is parsed as decimal, then written as hex padded to 8
                // characters, e.g. 1000 gives "3e8". Non-numeric text throws.
                MainActivity.Communications_SocketClient.sendBytes(MainActivity.Communications_SocketClient.buildCommand(UiHelper.controllerSn, UiHelper.controllerPassword, "070301", "0000000500" + ConvertUtils.leftPad(Long.toHexString(Long.parseLong(activity.cardNumberEdit.getText().toString().trim())), 8)));
                // The reply is kept on the activity for the handler notified next.
                activity.queryReply = ConvertUtils.unwrapFrame(MainActivity.Communications_SocketClient.readResponse());
                if ((activity.queryReply != null) && (activity.queryReply.length > 0)) {
                    activity.queryReplyHandler.sendMessage(activity.queryReplyHandler.obtainMessage());
                    return;
                }
                activity.querySnExceptionHandler.sendMessage(activity.querySnExceptionHandler.obtainMessage());
                return;
            }
            activity.connectFailHandler.sendMessage(activity.connectFailHandler.obtainMessage());
            return;
        } catch (Exception e) {
            // A failed send or read is reported like an empty reply.
            activity.querySnExceptionHandler.sendMessage(activity.querySnExceptionHandler.obtainMessage());
        }
    }
}
