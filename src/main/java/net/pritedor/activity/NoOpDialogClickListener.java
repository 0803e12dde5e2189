/*
 * Dialog button handler whose onClick does nothing, so the press has no effect beyond what the
 * dialog itself does.
 */
package net.pritedor.activity;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    NoOpDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
