/*
 * Dialog listener that starts deleting the activity's selectedEntry, which is read at click time,
 * whichever button fires it.
 */
package net.pritedor.activity;

import android.content.DialogInterface;

/**
 * 确认删除所选记录。
 */
final class DeleteConfirmDialogListener implements DialogInterface.OnClickListener {

    final DoorCodeActivity activity;

	DeleteConfirmDialogListener(DoorCodeActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DoorCodeActivity.startDeleteDoorCode(activity, activity.selectedEntry);
	}
}
