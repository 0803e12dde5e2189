/*
 * Reads the next batch of new card records for the data monitoring screen on a worker thread. The
 * caller supplies the address and length hex parts, which run appends to a fixed prefix before
 * sending over the static SocketClient. The unwrapped reply is left in activity.cardRecordsReply,
 * and one empty message goes to cardRecordsHandler, socketSnExceptionHandler or
 * socketConnectFailHandler, so the activity must read the field only from those handlers.
 */
package net.pritedor.activity;

import net.pritedor.util.SocketClient;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

/**
 * 新刷卡记录数据请求线程。
 * 通过 Socket 发送读取命令，收到应答后通知对应的 Handler；未连接时通知异常 Handler。
 */
final class FetchNewCardRecordsThread extends Thread {

    final DatamonitoringActivity activity;
    /**
     * Appended unchanged, right after the fixed prefix.
     */
    private final String addressPart;
    /**
     * Appended unchanged after addressPart; neither part is checked here.
     */
    private final String lengthPart;

    /**
     * Only stores the parts; the request goes out when start() runs run on a new thread.
     */
    FetchNewCardRecordsThread(DatamonitoringActivity activity, String addressPart, String lengthPart) {
        this.activity = activity;
        this.addressPart = addressPart;
        this.lengthPart = lengthPart;
    }

    /**
     * Reads one batch of new card records. An exception, such as a failed send or read, is reported like an
     * empty reply.
     */
    @Override
    public final void run() {
        try {
            // Only sends when disconnected is off and the socket is open; otherwise socketConnectFailHandler
            // reports it as not connected.
            if (!UiHelper.disconnected && SocketClient.isSocketOpen()) {
                // The "0000000901" prefix distinguishes this read from the "0000000905" reads.
                SocketClient.sendBytes(SocketClient.buildCommand(UiHelper.controllerSn, UiHelper.controllerPassword, "080400", "0000000901" + addressPart + lengthPart));
                // Set before posting, because cardRecordsHandler reads cardRecordsReply from the activity.
                activity.cardRecordsReply = ConvertUtils.unwrapFrame(SocketClient.readResponse());
                // A null or zero-length frame goes to socketSnExceptionHandler.
                if (activity.cardRecordsReply != null && activity.cardRecordsReply.length > 0) {
                    activity.cardRecordsHandler.sendMessage(activity.cardRecordsHandler.obtainMessage());
                } else {
                    activity.socketSnExceptionHandler.sendMessage(activity.socketSnExceptionHandler.obtainMessage());
                }
            } else {
                activity.socketConnectFailHandler.sendMessage(activity.socketConnectFailHandler.obtainMessage());
            }
        } catch (Exception e) {
            activity.socketSnExceptionHandler.sendMessage(activity.socketSnExceptionHandler.obtainMessage());
        }
    }
}
