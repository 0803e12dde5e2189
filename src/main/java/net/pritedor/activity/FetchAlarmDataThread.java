package net.pritedor.activity;

import net.pritedor.util.SocketClient;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

/**
 * 记录数据请求线程。
 * 通过 Socket 发送读取命令，收到应答后通知对应的 Handler；未连接时通知异常 Handler。
 */
final class FetchAlarmDataThread extends Thread {

    final DatamonitoringActivity activity;
    private final String addressPart;
    private final String lengthPart;

    FetchAlarmDataThread(DatamonitoringActivity activity, String addressPart, String lengthPart) {
        this.activity = activity;
        this.addressPart = addressPart;
        this.lengthPart = lengthPart;
    }

    /**
     * Reads one batch of records. An exception, such as a failed send or read, is reported like an
     * empty reply.
     */
    @Override
    public final void run() {
        try {
            // Only sends when disconnected is off and the socket is open; otherwise socketConnectFailHandler
            // reports it as not connected.
            if (!UiHelper.disconnected && SocketClient.isSocketOpen()) {
                // Shares the "0000000905" prefix with FetchInitialAlarmDataThread but stores into
                // alarmReply.
                SocketClient.sendBytes(SocketClient.buildCommand(UiHelper.controllerSn, UiHelper.controllerPassword, "080400", "0000000905" + addressPart + lengthPart));
                // Set before posting, because alarmDataHandler reads the field, not the message.
                activity.alarmReply = ConvertUtils.unwrapFrame(SocketClient.readResponse());
                if (activity.alarmReply != null && activity.alarmReply.length > 0) {
                    activity.alarmDataHandler.sendMessage(activity.alarmDataHandler.obtainMessage());
                } else {
                    activity.socketSnErrorHandler.sendMessage(activity.socketSnErrorHandler.obtainMessage());
                }
            } else {
                activity.socketConnectFailHandler.sendMessage(activity.socketConnectFailHandler.obtainMessage());
            }
        } catch (Exception e) {
            activity.socketSnErrorHandler.sendMessage(activity.socketSnErrorHandler.obtainMessage());
        }
    }
}
