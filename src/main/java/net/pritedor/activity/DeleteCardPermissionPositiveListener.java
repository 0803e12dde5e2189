package net.pritedor.activity;

import android.content.DialogInterface;

/**
 * Listener for the positive (confirm) button of the delete permission dialog.
 * Launches the delete card permission thread.
 */
final class DeleteCardPermissionPositiveListener implements DialogInterface.OnClickListener {

    final DeleteCardClickListener parent;

    DeleteCardPermissionPositiveListener(DeleteCardClickListener clickListener) {
        this.parent = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Starts the permission delete for the activity held by the parent listener.
        DeletenewcardActivity.startDoorPermissionDelete(parent.activity);
    }
}
