package net.pritedor.activity;

import android.view.View;

/**
 * "Setting Clock" -- Save button click handler -> saveClock().
 */
final class SettingClockSaveListener implements View.OnClickListener {
    final SettingclockActivity activity;
    
    SettingClockSaveListener(SettingclockActivity sca) {
        this.activity = sca;
    }

    public final void onClick(View view) {
        // Only forwards the click to saveClock(); this listener reads no fields itself.
        activity.syncClock();
    }
}
