package net.pritedor.activity;

import android.view.View;

/**
 * System Settings -- Refresh button click handler.
 */
final class SystemSettingsRefreshListener implements View.OnClickListener {
    final SystemSettingsActivity activity;

    SystemSettingsRefreshListener(SystemSettingsActivity ssa) {
        this.activity = ssa;
    }

    public final void onClick(View v) {
        // Passes the activity itself; this listener keeps no state of its own.
        SystemSettingsActivity.showPasswordDialog(activity);
    }
}
