/*
 * Sends a door-state alarm setting, command "010D00", to the controller from a background thread.
 * It reports back through three handlers held by DoorstateActivity: connectFailHandler,
 * alarmHandler and alarmErrorHandler. The door number and alarm strings are joined to the data as
 * given, with no padding or conversion, so their format is the caller's responsibility.
 */
package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * 后台发送门号和报警参数。
 */
final class DoorstateAlarmThread extends Thread {
    final DoorstateActivity activity;
    /**
     * Inserted verbatim right after the fixed "00000003" prefix, and no length check is made here.
     */
    private final String doorNumber;
    /**
     * Appended directly after doorNumber, so it ends the data field.
     */
    private final String alarm;

    DoorstateAlarmThread(DoorstateActivity activity,
                                   String doorNumber,
                                   String alarm) {
        this.activity = activity;
        this.doorNumber = doorNumber;
        this.alarm = alarm;
    }

    @Override
    public final void run() {
        try {
            System.out.println("--- DoorNumber ---" + doorNumber);
            System.out.println("--- Alarm ---" + alarm);
            // When not connected, only connectFailHandler is notified and nothing is sent.
            if (UiHelper.disconnected || !SocketClient.isSocketOpen()) {
                activity.connectFailHandler.sendMessage(activity.connectFailHandler
                        .obtainMessage());
            } else {
                // For example, doorNumber "01" and alarm "00" give data "000000030100". A null
                // argument does not throw here, because string concatenation turns it into the
                // text "null".
                SocketClient.sendBytes(SocketClient.buildCommand(
                        UiHelper.controllerSn,
                        UiHelper.controllerPassword, "010D00",
                        "00000003" + doorNumber
                                + alarm));
                // Stored before posting so alarmHandler reads this reply, while a null or empty
                // reply, or an exception, goes to alarmErrorHandler.
                activity.alarmResponse = ConvertUtils.unwrapFrame(SocketClient.readResponse());

                // Only the presence of a reply is tested. Its content is judged by whatever
                // alarmHandler's message triggers.
                if (activity.alarmResponse != null && activity.alarmResponse.length > 0) {
                    activity.alarmHandler.sendMessage(activity.alarmHandler
                            .obtainMessage());
                } else {
                    activity.alarmErrorHandler.sendMessage(activity.alarmErrorHandler
                            .obtainMessage());
                }
            }
        } catch (Exception e) {
            activity.alarmErrorHandler.sendMessage(activity.alarmErrorHandler
                    .obtainMessage());
        }
    }
}
