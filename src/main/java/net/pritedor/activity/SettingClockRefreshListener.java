/*
 * Wires the clock screen's refresh button to SettingclockActivity.readClock, so each click runs
 * readClock on the UI thread.
 */
package net.pritedor.activity;

import android.view.View;

/**
 * "Setting Clock" -- Refresh button click handler -> readClock().
 */
final class SettingClockRefreshListener implements View.OnClickListener {
    /**
     * Target of readClock on every click.
     */
    final SettingclockActivity activity;
    
    SettingClockRefreshListener(SettingclockActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Only forwards the click to readClock(); this listener reads no fields itself.
        activity.readClock();
    }
}
