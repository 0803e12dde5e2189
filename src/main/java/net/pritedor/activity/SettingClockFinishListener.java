/*
 * Closes the Setting Clock screen when the button is tapped, by calling finish on the activity it
 * was built with.
 */
package net.pritedor.activity;

import android.view.View;

/**
 * "Setting Clock" -- Finish button click handler.
 */
final class SettingClockFinishListener implements View.OnClickListener {
    final SettingclockActivity activity;
    
    SettingClockFinishListener(SettingclockActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
