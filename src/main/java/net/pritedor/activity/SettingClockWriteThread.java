/*
 * Takes a clock value as hex from the caller and writes it to the controller over the static
 * SocketClient on a worker thread. The reply goes into activity.clockData, the same field
 * SettingClockReadThread fills. run then posts one empty message to successHandler,
 * sendErrorHandler or connectFailHandler, and each of these reads the reply from the activity.
 */
package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * "Setting Clock" -- Background thread that sends the given clock value to the device.
 * 
 * Sends the "020200" command with the 00000007 marker followed by the clock value,
 * then reports success, a bad response or a connection failure through the activity's handlers.
 */
final class SettingClockWriteThread extends Thread {
    /**
     * Owner of clockData and of the three handlers this thread posts to.
     */
    final SettingclockActivity activity;
    /**
     * Appended unchanged to the marker; its length and digits are not checked here, so the caller
     * decides the exact clock format.
     */
    private final String clockHex;

    /**
     * Only stores the arguments; the write happens when start() runs run on a new thread.
     */
    SettingClockWriteThread(SettingclockActivity activity, String clockHex) {
        this.activity = activity;
        this.clockHex = clockHex;
    }

    /**
     * Runs off the UI thread. Every outcome is reported only by posting to one of the activity's
     * handlers, and views are never touched here.
     */
    public final void run() {
        try {
            // A set disconnected flag is reported as a connection failure, the same as a closed
            // socket.
            if (!UiHelper.disconnected) {
                if (SocketClient.isSocketOpen()) {
                    // The payload is the 00000007 marker with the clock hex appended directly
                    // after it.
                    SocketClient.sendBytes(SocketClient.buildCommand(
                            UiHelper.controllerSn,
                            UiHelper.controllerPassword,
                            "020200",
                            "00000007" + clockHex));
                    // Stored on the activity so handlers on the UI thread can read it once the
                    // message arrives.
                    activity.clockData = ConvertUtils.unwrapFrame(SocketClient.readResponse());
                    if (activity.clockData != null && activity.clockData.length > 0) {
                        // Logs the reply hex to standard output before any checks, so rejected
                        // replies are logged too.
                        System.out.println("--- Utility.deviceDate ---" +
                                ConvertUtils.bytesToHexString(activity.clockData));
                        // Success needs the reply's hex text to contain clockWriteMarker and to pass
                        // ResponseChecker. A reply that is empty, lacks the code or is rejected
                        // counts as a write error.
                        if (ConvertUtils.bytesToHexString(activity.clockData)
                                .indexOf(UiHelper.clockWriteMarker) != -1) {
                            // ResponseChecker gets the static screen instance as its context, not
                            // the held activity.
                            if (ResponseChecker.verifyResponse(SettingclockActivity.instance, activity.clockData)) {
                                activity.successHandler.sendMessage(
                                        activity.successHandler.obtainMessage());
                            } else {
                                activity.sendErrorHandler.sendMessage(
                                        activity.sendErrorHandler.obtainMessage());
                            }
                        } else {
                            activity.sendErrorHandler.sendMessage(
                                    activity.sendErrorHandler.obtainMessage());
                        }
                    } else {
                        // An empty or null reply maps to sendErrorHandler as well, so the screen
                        // cannot tell it apart from a rejected reply.
                        activity.sendErrorHandler.sendMessage(
                                activity.sendErrorHandler.obtainMessage());
                    }
                } else {
                    // Closed socket: nothing is sent, and clockData keeps its previous value.
                    activity.connectFailHandler.sendMessage(activity.connectFailHandler.obtainMessage());
                }
            } else {
                activity.connectFailHandler.sendMessage(activity.connectFailHandler.obtainMessage());
            }
        } catch (Exception e) {
            // A failed send or read counts as a write error.
            activity.sendErrorHandler.sendMessage(activity.sendErrorHandler.obtainMessage());
        }
    }
}
