/*
 * Dialog button listener whose onClick does nothing, so the button adds no action beyond the
 * dialog's own handling.
 */
package net.pritedor.activity;

import android.content.DialogInterface;

/**
 * 取消按钮点击事件。
 */
final class DialogCancelListener implements
    android.content.DialogInterface.OnClickListener {
    final DoorCodeActivity activity;

    DialogCancelListener(DoorCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
