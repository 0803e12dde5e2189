package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * 后台查询固件版本。
 */
final class FirmwareVersionThread extends Thread {
    final DeviceinformationActivity activity;

    FirmwareVersionThread(DeviceinformationActivity activity) {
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
                        UiHelper.controllerPassword, "010800", "00000000"));
                // Stored before posting so firmwareVersionHandler reads this reply. A null or
                // empty reply goes to firmwareSocketExceptionHandler instead.
                activity.firmwareResponse = ConvertUtils.unwrapFrame(SocketClient.readResponse());

                if (activity.firmwareResponse != null
                        && activity.firmwareResponse.length > 0) {
                    // 获取成功
                    activity.firmwareVersionHandler.sendMessage(activity.firmwareVersionHandler.obtainMessage());
                } else {
                    activity.firmwareSocketExceptionHandler.sendMessage(activity.firmwareSocketExceptionHandler.obtainMessage());
                }
            }
        } catch (Exception e) {
            activity.firmwareSocketExceptionHandler.sendMessage(activity.firmwareSocketExceptionHandler.obtainMessage());
        }
    }
}
