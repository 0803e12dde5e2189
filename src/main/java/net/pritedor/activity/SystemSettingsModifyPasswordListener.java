/*
 * Calls the static SystemSettingsActivity.showPasswordDialog with the held activity each time the
 * row is clicked.
 */
package net.pritedor.activity;

import android.view.View;

/**
 * System Settings -- Modify password row click handler.
 */
final class SystemSettingsModifyPasswordListener implements View.OnClickListener {
    /**
     * Fixed at construction and passed to showPasswordDialog on every click.
     */
    final SystemSettingsActivity activity;

    SystemSettingsModifyPasswordListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Passes the activity itself; this listener keeps no state of its own.
        SystemSettingsActivity.showPasswordDialog(activity);
    }
}
