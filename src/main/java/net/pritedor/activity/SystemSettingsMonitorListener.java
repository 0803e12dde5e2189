/*
 * Opens the refresh-interval dialog from System Settings by calling
 * SystemSettingsActivity.showRefreshRateDialog with the activity it was built with.
 */
package net.pritedor.activity;

import android.view.View;

/**
 * System Settings -- Monitor button listener.
 */
final class SystemSettingsMonitorListener implements View.OnClickListener {
    final SystemSettingsActivity activity;

    SystemSettingsMonitorListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        SystemSettingsActivity.showRefreshRateDialog(activity);
    }
}
