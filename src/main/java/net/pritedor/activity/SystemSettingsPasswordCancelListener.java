/*
 * Passes the clicked dialog to SystemSettingsActivity.allowDialogClose and does nothing more.
 * UiHelper.lockPassword and newPassword keep whatever earlier buttons wrote.
 */
package net.pritedor.activity;

import android.content.DialogInterface;

/**
 * Home password dialog -- Cancel button listener.
 */
final class SystemSettingsPasswordCancelListener implements DialogInterface.OnClickListener {
    final SystemSettingsActivity activity;

    SystemSettingsPasswordCancelListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        SystemSettingsActivity.allowDialogClose(dialog);
    }
}
