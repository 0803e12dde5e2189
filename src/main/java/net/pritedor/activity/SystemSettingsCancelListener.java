/*
 * Handles a dialog button by passing the clicked dialog to SystemSettingsActivity.allowDialogClose
 * and nothing else. It reads no input and changes no shared value.
 */
package net.pritedor.activity;

import android.content.DialogInterface;

/**
 * Monitor refresh interval dialog -- Cancel button listener.
 */
final class SystemSettingsCancelListener implements DialogInterface.OnClickListener {
    final SystemSettingsActivity activity;

    SystemSettingsCancelListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        SystemSettingsActivity.allowDialogClose(dialog);
    }
}
