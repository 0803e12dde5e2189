package net.pritedor.activity;

import android.content.DialogInterface;

/**
 * 确定按钮点击事件。
 */
final class DialogConfirmListener implements
    android.content.DialogInterface.OnClickListener {
    final DoorCodeActivity activity;

    DialogConfirmListener(DoorCodeActivity activity) {
        this.activity = activity;
    }

    /**
     * Confirm runs startClearAllDoorCodes, and which button was pressed is not checked.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DoorCodeActivity.startClearAllDoorCodes(activity);
    }
}
