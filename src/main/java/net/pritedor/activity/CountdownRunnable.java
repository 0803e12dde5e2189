/*
 * Runs one tick of the monitoring countdown, showing UiHelper.refreshCountdown in monitorTextView
 * through the tips_data_monitoring format string. While the counter is above zero it reposts
 * activity.refreshRunnable one second later and decrements the counter; at zero it stops the ticks
 * and either reloads the records or reports that there are none.
 */
package net.pritedor.activity;

import android.widget.Toast;
import net.pritedor.util.UiHelper;

final class CountdownRunnable implements Runnable {

    final DatamonitoringActivity activity;

    CountdownRunnable(DatamonitoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The value is shown before it is decremented, so a countdown set to 3 shows 3, 2, 1
            // and then 0 on the final tick.
            activity.monitorTextView.setText(String.format(
                    UiHelper.getStringById(DatamonitoringActivity.instance,
                            R.string.tips_data_monitoring),
                    UiHelper.refreshCountdown));
            if (UiHelper.refreshCountdown > 0) {
                activity.uiHandler.postDelayed(activity.refreshRunnable,
                        1000L);
                UiHelper.refreshCountdown--;
            } else {
                // Any tick still queued is removed before the load starts.
                activity.uiHandler.removeCallbacks(activity.refreshRunnable);
                // A negative cardRecordStart means there is nothing to load, and only the
                // no-record Toast is shown.
                if (activity.cardRecordStart >= 0) {
                    activity.recordList.clear();
                    activity.startStatusLoad();
                } else {
                    Toast.makeText(DatamonitoringActivity.instance,
                            R.string.tips_data_no_record, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
