/*
 * Reads the controller's clock for the clock settings screen on a worker thread. run checks the
 * disconnected flag and the static SocketClient, then sends the read request. It leaves the
 * unwrapped reply in activity.clockData before posting an empty message to dateHandler,
 * socketErrorHandler or connectFailHandler. clockData is also the field SettingClockWriteThread
 * fills with its reply.
 */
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
    /**
     * Owner of clockData and of the three handlers this thread posts to.
     */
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
            // The two connection checks are nested rather than combined, but both failures post
            // the same connectFailHandler message.
            if (!UiHelper.disconnected) {
                if (SocketClient.isSocketOpen()) {
                    // The read request carries an all-zero payload, while the write carries the
                    // marker and the value.
                    SocketClient.sendBytes(SocketClient.buildCommand(
                            UiHelper.controllerSn,
                            UiHelper.controllerPassword,
                            "020100",
                            "00000000"));
                    // Stored on the activity so the handler can parse it on the UI thread.
                    activity.clockData = ConvertUtils.unwrapFrame(SocketClient.readResponse());
                    // Only emptiness is checked here; a null frame from unwrapFrame also goes to
                    // socketErrorHandler.
                    if (activity.clockData != null && activity.clockData.length > 0) {
                        activity.dateHandler.sendMessage(activity.dateHandler.obtainMessage());
                    } else {
                        activity.socketErrorHandler.sendMessage(activity.socketErrorHandler.obtainMessage());
                    }
                } else {
                    activity.connectFailHandler.sendMessage(activity.connectFailHandler.obtainMessage());
                }
            } else {
                activity.connectFailHandler.sendMessage(activity.connectFailHandler.obtainMessage());
            }
        } catch (Exception e) {
            // A failed send or read is reported like an empty reply.
            activity.socketErrorHandler.sendMessage(activity.socketErrorHandler.obtainMessage());
        }
    }
}
