package net.pritedor.activity;

import net.pritedor.util.SocketClient;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

/**
 * 记录指针数据请求线程。
 * 通过 Socket 请求记录指针，收到应答后通知对应的 Handler；未连接时通知异常 Handler。
 */
final class FetchPointerDataThread extends Thread {

    final DatamonitoringActivity activity;

    FetchPointerDataThread(DatamonitoringActivity activity) {
        this.activity = activity;
    }

    /**
     * Requests the record pointer. An exception, such as a failed send or read, is reported like an
     * empty reply.
     */
    @Override
    public final void run() {
        try {
            // Only sends when disconnected is off and the socket is open; otherwise socketConnectFailHandler is
            // told it is not connected.
            if (!UiHelper.disconnected && SocketClient.isSocketOpen()) {
                // Command "080100" with a fixed "00000000" payload, so it needs no address or
                // length.
                SocketClient.sendBytes(SocketClient.buildCommand(UiHelper.controllerSn, UiHelper.controllerPassword, "080100", "00000000"));
                // Set before posting, because pointerDataHandler reads pointerReply from the activity.
                activity.pointerReply = ConvertUtils.unwrapFrame(SocketClient.readResponse());
                if (activity.pointerReply != null && activity.pointerReply.length > 0) {
                    activity.pointerDataHandler.sendMessage(activity.pointerDataHandler.obtainMessage());
                } else {
                    activity.socketExceptionHandler.sendMessage(activity.socketExceptionHandler.obtainMessage());
                }
            } else {
                activity.socketConnectFailHandler.sendMessage(activity.socketConnectFailHandler.obtainMessage());
            }
        } catch (Exception e) {
            activity.socketExceptionHandler.sendMessage(activity.socketExceptionHandler.obtainMessage());
        }
    }
}
