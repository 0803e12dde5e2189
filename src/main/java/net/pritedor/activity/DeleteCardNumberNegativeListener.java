package net.pritedor.activity;

import android.content.DialogInterface;

/**
 * Listener for the negative (cancel) button of the delete card number dialog.
 * Does nothing.
 */
final class DeleteCardNumberNegativeListener implements DialogInterface.OnClickListener {

    final DeleteCardClickListener parent;

    DeleteCardNumberNegativeListener(DeleteCardClickListener clickListener) {
        this.parent = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) { }
}
