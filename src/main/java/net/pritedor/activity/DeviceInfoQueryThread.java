package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * 后台查询设备信息。
 */
final class DeviceInfoQueryThread extends Thread {
    final DeviceinformationActivity activity;

    DeviceInfoQueryThread(DeviceinformationActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs off the UI thread, and results reach the UI only through the activity's handlers. An
     * exception is reported like an empty reply.
     */
    @Override
    public final void run() {
        try {
            // With disconnected set or no open socket, nothing is sent and only
            // connectionFailHandler is notified.
            if (UiHelper.disconnected || !SocketClient.isSocketOpen()) {
                activity.connectionFailHandler.sendMessage(activity.connectionFailHandler
                        .obtainMessage());
            } else {
                SocketClient.sendBytes(SocketClient.buildCommand(
                        UiHelper.controllerSn,
                        UiHelper.controllerPassword, "010900", "00000000"));
                // Stored before posting so dataHandler reads this reply. A null or empty reply
                // goes to socketExceptionHandler instead.
                activity.deviceInfoResponse = ConvertUtils.unwrapFrame(SocketClient.readResponse());

                if (activity.deviceInfoResponse != null
                        && activity.deviceInfoResponse.length > 0) {
                    // 获取成功
                    activity.dataHandler.sendMessage(activity.dataHandler.obtainMessage());
                } else {
                    activity.socketExceptionHandler.sendMessage(activity.socketExceptionHandler.obtainMessage());
                }
            }
        } catch (Exception e) {
            activity.socketExceptionHandler.sendMessage(activity.socketExceptionHandler.obtainMessage());
        }
    }
}
