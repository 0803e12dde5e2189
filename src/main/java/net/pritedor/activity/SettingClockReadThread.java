package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * "Setting Clock" -- Background thread that requests the device clock.
 * 
 * Sends the "020100" command and reports the response or a failure through the activity's handlers.
 */
final class SettingClockReadThread extends Thread {
    final SettingclockActivity activity;
    
    SettingClockReadThread(SettingclockActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the device clock off the UI thread. Here the reply is only checked for being
     * non-empty; parsing happens in the read-success handler.
     */
    public final void run() {
        try {
            if (!UiHelper.disconnected) {
                boolean connected = SocketClient.isSocketOpen();
                if (connected) {
                    // The read request carries an all-zero payload, while the write carries the
                    // marker and the value.
                    SocketClient.sendBytes(SocketClient.buildCommand(
                            UiHelper.controllerSn,
                            UiHelper.controllerPassword,
                            "020100",
                            "00000000"));
                    // Stored on the activity so the handler can parse it on the UI thread.
                    this.activity.clockData = ConvertUtils.unwrapFrame(SocketClient.readResponse());
                    if (this.activity.clockData != null && this.activity.clockData.length > 0) {
                        this.activity.dateHandler.sendMessage(this.activity.dateHandler.obtainMessage());
                    } else {
                        this.activity.socketErrorHandler.sendMessage(this.activity.socketErrorHandler.obtainMessage());
                    }
                } else {
                    this.activity.connectFailHandler.sendMessage(this.activity.connectFailHandler.obtainMessage());
                }
            } else {
                this.activity.connectFailHandler.sendMessage(this.activity.connectFailHandler.obtainMessage());
            }
        } catch (Exception e) {
            // A failed send or read is reported like an empty reply.
            this.activity.socketErrorHandler.sendMessage(this.activity.socketErrorHandler.obtainMessage());
        }
    }
}
