package net.pritedor.activity;

import android.content.DialogInterface;

/**
 * Listener for the positive (confirm) button of the delete card number dialog.
 * Launches the delete card number thread.
 */
final class DeleteCardNumberPositiveListener implements DialogInterface.OnClickListener {

    final DeleteCardClickListener parent;

    DeleteCardNumberPositiveListener(DeleteCardClickListener clickListener) {
        this.parent = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Starts the card-number delete for the activity held by the parent listener.
        DeletenewcardActivity.startCardNumberDelete(parent.activity);
    }
}
