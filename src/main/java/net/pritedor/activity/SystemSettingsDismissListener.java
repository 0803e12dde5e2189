/*
 * Passes the clicked dialog to SystemSettingsActivity.allowDialogClose and does nothing else, the
 * same body as the two cancel listeners. The button index is ignored.
 */
package net.pritedor.activity;

import android.content.DialogInterface;

/**
 * Generic dialog dismiss button listener — dismisses the clicked dialog.
 */
final class SystemSettingsDismissListener implements DialogInterface.OnClickListener {
    final SystemSettingsActivity activity;

    SystemSettingsDismissListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        SystemSettingsActivity.allowDialogClose(dialog);
    }
}
