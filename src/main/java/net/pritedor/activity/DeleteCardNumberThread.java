package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

/**
 * Thread to delete a card number. Sends the delete card number command
 * and notifies progressHandler on a non-empty reply, cancelHandler otherwise.
 */
final class DeleteCardNumberThread extends Thread {

    final DeletenewcardActivity activity;

    DeleteCardNumberThread(DeletenewcardActivity paramDeletenewcardActivity) {
        this.activity = paramDeletenewcardActivity;
    }

    @Override
    public final void run() {
        try {
            if (!UiHelper.autoConnect) {
                if (!MainActivity.Communications_SocketClient.isSocketOpen()) {
                    activity.cardListHandler.sendMessage(activity.cardListHandler.obtainMessage());
                    return;
                }
                // The card number goes in as 8 hex characters after the fixed prefix, e.g. 255
                // gives "ff" padded to 8.
                MainActivity.Communications_SocketClient.sendBytes(MainActivity.Communications_SocketClient.buildCommand(UiHelper.serverAddress, UiHelper.language, "070500", "0000000900000001" + "00" + ConvertUtils.leftPad(Long.toHexString(Long.parseLong(activity.cardNumberEdit.getText().toString().trim())), 8)));
                // A null or empty reply routes to cancelHandler; any other reply routes to
                // progressHandler.
                activity.cardBytesB = ConvertUtils.unwrapFrame(MainActivity.Communications_SocketClient.readResponse());
                if ((activity.cardBytesB != null) && (activity.cardBytesB.length > 0)) {
                    activity.progressHandler.sendMessage(activity.progressHandler.obtainMessage());
                    return;
                }
                activity.cancelHandler.sendMessage(activity.cancelHandler.obtainMessage());
                return;
            }
            activity.cardListHandler.sendMessage(activity.cardListHandler.obtainMessage());
            return;
        } catch (Exception localException) {
            // A failed send or read is reported like an empty reply.
            activity.cancelHandler.sendMessage(activity.cancelHandler.obtainMessage());
        }
    }
}
