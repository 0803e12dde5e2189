package net.pritedor.activity;

import android.content.DialogInterface;

/**
 * Listener for the negative (cancel) button of the delete permission dialog.
 * Does nothing.
 */
final class DeleteCardPermissionNegativeListener implements DialogInterface.OnClickListener {

    final DeleteCardClickListener parent;

    DeleteCardPermissionNegativeListener(DeleteCardClickListener clickListener) {
        this.parent = clickListener;
    }

    /**
     * Cancel starts nothing; AlertDialog closes the dialog on any button press.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) { }
}
