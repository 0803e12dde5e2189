package net.pritedor.activity;

import android.content.DialogInterface;

/**
 * "Select Controller" -- Empty dialog click handler (no action on tap).
 */
final class SelectControllerDialogClickListener implements DialogInterface.OnClickListener {
    final SelectControllerActivity activity;
    
    SelectControllerDialogClickListener(SelectControllerActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing on tap, and the button index in which is ignored.
     */
    public final void onClick(DialogInterface dialog, int which) {}
}
