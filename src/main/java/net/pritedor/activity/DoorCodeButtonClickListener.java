/*
 * Click listener that asks DoorCodeActivity to show the clear-all confirmation dialog for the
 * activity passed to its constructor.
 */
package net.pritedor.activity;

import android.view.View;

/**
 * 处理按钮点击事件。
 */
final class DoorCodeButtonClickListener implements android.view.View.OnClickListener {
    final DoorCodeActivity activity;

    DoorCodeButtonClickListener(DoorCodeActivity activity) {
        this.activity = activity;
    }

    /**
     * Delegates to showClearAllConfirmDialog and keeps no state here.
     */
    @Override
    public final void onClick(View v) {
        DoorCodeActivity.showClearAllConfirmDialog(activity);
    }
}
