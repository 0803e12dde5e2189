/*
 * Fetches the first batch of alarm records for the data monitoring screen on a worker thread. The
 * caller passes the address and length hex parts, and run puts them after a fixed prefix and sends
 * the read over the static SocketClient. The unwrapped reply is kept in activity.initAlarmReply,
 * and then one empty message goes to alarmHandler, snErrorHandler or socketConnectFailHandler. The
 * handlers take their data from the activity, so the shared field and that signal are the thread's
 * only output.
 */
package net.pritedor.activity;

import net.pritedor.util.SocketClient;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

/**
 * 报警记录数据请求线程（首次加载）。
 * 通过 Socket 发送读取命令，收到应答后通知对应的 Handler；未连接时通知异常 Handler。
 */
final class FetchInitialAlarmDataThread extends Thread {

    final DatamonitoringActivity activity;
    /**
     * Appended exactly as given, with no padding or checks, directly after the prefix.
     */
    private final String addressPart;
    /**
     * Appended exactly as given, right after addressPart.
     */
    private final String lengthPart;

    /**
     * Only stores the hex parts; nothing is sent until start() runs run on the new thread.
     */
    FetchInitialAlarmDataThread(DatamonitoringActivity activity, String addressPart, String lengthPart) {
        this.activity = activity;
        this.addressPart = addressPart;
        this.lengthPart = lengthPart;
    }

    /**
     * Runs one read request off the UI thread. Results reach the UI only through the activity's
     * handlers, and an exception is reported like an empty reply.
     */
    @Override
    public final void run() {
        try {
            // A request goes out only when disconnected is off and the socket is open. Every other
            // state is reported to socketConnectFailHandler as not connected.
            if (!UiHelper.disconnected && SocketClient.isSocketOpen()) {
                // Uses the same "0000000905" prefix as FetchAlarmDataThread; only the result field
                // and the handlers differ.
                SocketClient.sendBytes(SocketClient.buildCommand(UiHelper.controllerSn, UiHelper.controllerPassword, "080400", "0000000905" + addressPart + lengthPart));
                // Must be set before posting, because the handler reads initAlarmReply from the
                // activity, not from the message.
                activity.initAlarmReply = ConvertUtils.unwrapFrame(SocketClient.readResponse());
                // A null or zero-length frame goes to snErrorHandler instead of alarmHandler.
                if (activity.initAlarmReply != null && activity.initAlarmReply.length > 0) {
                    activity.alarmHandler.sendMessage(activity.alarmHandler.obtainMessage());
                } else {
                    activity.snErrorHandler.sendMessage(activity.snErrorHandler.obtainMessage());
                }
            } else {
                activity.socketConnectFailHandler.sendMessage(activity.socketConnectFailHandler.obtainMessage());
            }
        } catch (Exception e) {
            activity.snErrorHandler.sendMessage(activity.snErrorHandler.obtainMessage());
        }
    }
}
