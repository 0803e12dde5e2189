package net.pritedor.activity;

import android.content.DialogInterface;

/**
 * Listener for the positive (confirm) button of the delete permission dialog.
 * Launches the delete card permission thread.
 */
final class DeleteCardPermissionPositiveListener implements DialogInterface.OnClickListener {

    final DeleteCardClickListener parent;

    DeleteCardPermissionPositiveListener(DeleteCardClickListener paramDeleteCardClickListener) {
        this.parent = paramDeleteCardClickListener;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        // Starts the permission delete for the activity held by the parent listener.
        DeletenewcardActivity.startCardDelete(parent.activity);
    }
}
