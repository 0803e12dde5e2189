package net.pritedor.activity;

import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * "Setting Clock" -- Sync clock button click handler.
 * 
 * Formats the phone's current time and passes it to the activity to send.
 */
final class SettingClockSyncListener implements View.OnClickListener {
    final SettingclockActivity activity;
    
    SettingClockSyncListener(SettingclockActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Gives 14 digits as pairs ss mm HH dd MM uu yy, seconds first. uu is the day of the
        // week (01 Monday to 07 Sunday), and the year has two digits.
        String currentMobileDate = new SimpleDateFormat(
                "ssmmHHddMMuuyy").format(new Date());
        System.out.println("--- currentMobileDate ---" + currentMobileDate);
        if (currentMobileDate.length() > 0) {
            // Hands the formatted phone time to the activity to send.
            SettingclockActivity.sendClock(activity, currentMobileDate);
        } else {
            Toast.makeText(SettingclockActivity.instance,
                    R.string.tips_mobile_system_error, Toast.LENGTH_SHORT).show();
        }
    }
}
