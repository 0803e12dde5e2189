/*
 * Dialog button listener whose onClick does nothing, so attaching it adds no behaviour beyond the
 * dialog's own.
 */
package net.pritedor.activity;

import android.content.DialogInterface;

/**
 * 覆盖默认对话框事件处理。
 */
final class EmptyDialogListener implements DialogInterface.OnClickListener {
    final DoorCodeActivity activity;

    EmptyDialogListener(DoorCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
