package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

/**
 * Thread to delete a card's permission. Sends the command and notifies
 * submitHandler on a non-empty reply, readCardHandler otherwise.
 */
final class DeleteCardPermissionThread extends Thread {

    final DeletenewcardActivity activity;

    DeleteCardPermissionThread(DeletenewcardActivity paramDeletenewcardActivity) {
        this.activity = paramDeletenewcardActivity;
    }

    @Override
    public final void run() {
        try {
            // Same gating as the query thread: with autoConnect set or no open socket, only
            // cardListHandler is told.
            if (!UiHelper.autoConnect) {
                if (!MainActivity.Communications_SocketClient.isSocketOpen()) {
                    activity.cardListHandler.sendMessage(activity.cardListHandler.obtainMessage());
                    return;
                }
                // The payload needs cardText to hold at least 92 characters, since ten are copied
                // from position 82. The card number hex is built as in the query thread, and
                // cardId (the door mask) goes in as one hex digit, as on the add path.
                MainActivity.Communications_SocketClient.sendBytes(MainActivity.Communications_SocketClient.buildCommand(UiHelper.serverAddress, UiHelper.language, "070400", "000000250000000100" + ConvertUtils.leftPad(Long.toHexString(Long.parseLong(activity.cardNumberEdit.getText().toString().trim())), 8) + "FFFFFFFF" + activity.cardText.substring(82, 92) + "01010101FFFF" + Long.toHexString(activity.cardId) + "00000000000FF000000000000"));
                activity.cardBytesA = ConvertUtils.unwrapFrame(MainActivity.Communications_SocketClient.readResponse());
                if ((activity.cardBytesA != null) && (activity.cardBytesA.length > 0)) {
                    activity.submitHandler.sendMessage(activity.submitHandler.obtainMessage());
                    return;
                }
                activity.readCardHandler.sendMessage(activity.readCardHandler.obtainMessage());
                return;
            }
            activity.cardListHandler.sendMessage(activity.cardListHandler.obtainMessage());
            return;
        } catch (Exception localException) {
            // An exception, such as a failed send or read, is reported like an empty reply.
            activity.readCardHandler.sendMessage(activity.readCardHandler.obtainMessage());
        }
    }
}
