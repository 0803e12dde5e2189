package net.pritedor.activity;

import android.content.DialogInterface;

/**
 * Dialog button handler that only passes the dialog to allowDialogClose.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.allowDialogClose(dialog);
    }
}
