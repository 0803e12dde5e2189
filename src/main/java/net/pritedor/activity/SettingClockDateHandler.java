package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.UiHelper;

/**
 * "Setting Clock" -- Handler for current date/time from device.
 * 
 * On success: formats the date and displays it.
 * On error code: shows the error and finishes the activity.
 * On missing frame: shows exception.
 */
final class SettingClockDateHandler extends Handler {
    final SettingclockActivity activity;
    
    SettingClockDateHandler(SettingclockActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the UI thread after clockData has been stored. A reply that fails ResponseChecker
     * is ignored without any message.
     */
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            UiHelper.dismissLoadingDialog();
            System.out.println("--- Utility.deviceDate ---" +
                    ConvertUtils.bytesToHexString(activity.clockData));
            if (ResponseChecker.verifyResponse(SettingclockActivity.instance, activity.clockData)) {
                // A known error code takes priority over the date and closes the screen.
                if (ConvertUtils.errorMessageForCode(
                        ConvertUtils.bytesToHexString(activity.clockData)) != null) {
                    Toast.makeText(SettingclockActivity.instance,
                            ConvertUtils.errorMessageForCode(
                                    ConvertUtils.bytesToHexString(activity.clockData)),
                            Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else if (ConvertUtils.bytesToHexString(activity.clockData).indexOf("00000007") == -1) {
                    Toast.makeText(SettingclockActivity.instance,
                            R.string.tips_record_exception, Toast.LENGTH_SHORT).show();
                } else {
                    byte[] datePart = ConvertUtils.extractAfterMarker(activity.clockData, "00000007");
                    // Reverse the first 14 hex digits, swap each pair back and prefix the century
                    StringBuffer sb = new StringBuffer(ConvertUtils.bytesToHexString(datePart));
                    // Fewer than seven bytes after the marker throw here, and the error only
                    // reaches the log. The steps reverse the order of the seven byte pairs:
                    // "12345678901234" becomes "34129078563412", then "2034129078563412".
                    String clockDigits = sb.substring(0, 14);
                    sb.delete(0, sb.length());
                    sb.append(clockDigits);
                    String reversed = sb.reverse().toString();
                    reversed = ConvertUtils.swapAdjacentChars(reversed);
                    reversed = "20" + reversed;
                    UiHelper.controllerTime = ConvertUtils.formatDateMinutes(reversed);
                    // An empty format result leaves the previous clock text on screen.
                    if (UiHelper.controllerTime.length() > 0) {
                        activity.deviceDateEdit.setText(UiHelper.controllerTime);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(SettingclockActivity.TAG, e.getMessage());
        }
    }
}
