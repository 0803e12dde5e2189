package net.pritedor.activity;

import android.content.DialogInterface;

/**
 * Cancel button handler; like DismissDialogListener, it only calls allowDialogClose.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.allowDialogClose(dialog);
    }
}
