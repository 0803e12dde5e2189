/*
 * Handles the close-alarm reply on the security settings screen once SecurityCloseAlarmThread has
 * stored a non-empty closeAlarmResponse. It logs the reply hex and asks ResponseChecker to accept
 * the reply. It then either toasts the error text that ConvertUtils finds for the hex or, if the
 * hex contains the success marker, switches the screen to its no-alarm state.
 */
package net.pritedor.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.UiHelper;

final class SecurityCloseAlarmHandler extends Handler {
    /**
     * Supplies closeAlarmResponse, closeAlarmIcon and titleLabel, because the message itself
     * carries no data.
     */
    final SecuritysettingsActivity activity;

    SecurityCloseAlarmHandler(SecuritysettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * The loading dialog closes first, whatever the response holds.
     */
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            UiHelper.dismissLoadingDialog();
            // Goes to standard output, not the Android log, and the hex string is built again for
            // each check below.
            System.out.println("--- CAData ---"
                    + ConvertUtils
                    .bytesToHexString(activity.closeAlarmResponse));
            // When verifyResponse returns false, this handler changes nothing further.
            if (ResponseChecker.verifyResponse(SecuritysettingsActivity.instance, activity.closeAlarmResponse)) {
                // Known error codes are tested before the success marker, the reverse of the
                // remote door handler. A response carrying both therefore shows the error.
                if (ConvertUtils
                        .errorMessageForCode(ConvertUtils
                                .bytesToHexString(activity.closeAlarmResponse)) != null) {
                    Toast.makeText(
                            SecuritysettingsActivity.instance,
                            ConvertUtils.errorMessageForCode(ConvertUtils
                                    .bytesToHexString(activity.closeAlarmResponse)),
                            Toast.LENGTH_SHORT).show();
                } else if (ConvertUtils.bytesToHexString(
                        activity.closeAlarmResponse).indexOf("210100") != -1) {
                    // On success the close-alarm panel is hidden and the status text shows the
                    // no-alarm message, green and centred. A response with neither marker nor
                    // error code shows nothing.
                    activity.closeAlarmIcon.setVisibility(View.GONE);
                    Toast.makeText(SecuritysettingsActivity.instance, R.string.tips_security_close_alarm_success,
                            Toast.LENGTH_SHORT).show();
                    // The three title updates run only after the toast, so an exception in one
                    // leaves the later ones undone and is only logged.
                    activity.titleLabel.setTextColor(Color.GREEN);
                    activity.titleLabel.setGravity(Gravity.CENTER);
                    activity.titleLabel.setText(UiHelper.getStringById(
                            SecuritysettingsActivity.instance, R.string.tips_security_no_alarm));
                }
            }
        } catch (Exception e) {
            // Failures are only logged.
            Log.e(SecuritysettingsActivity.TAG, e.getMessage());
        }
    }
}
