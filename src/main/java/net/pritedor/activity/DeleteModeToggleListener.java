/*
 * Click listener that flips the static deleteMode flag on DoorCodeActivity when the list has
 * entries. It shows a toast for entering or leaving the mode and refreshes the adapter.
 */
package net.pritedor.activity;

import android.view.View;
import android.widget.Toast;

/**
 * 删除密码按钮点击事件。
 */
final class DeleteModeToggleListener implements View.OnClickListener {
    final DoorCodeActivity activity;

	DeleteModeToggleListener(DoorCodeActivity activity) {
        this.activity = activity;
	}

	/**
	 * Toggles delete mode and always ends modify mode.
	 */
	@Override
	public final void onClick(View v) {
		// With no adapter or an empty list, both flags stay as they were and only a no-record
		// toast is shown.
		if (activity.passwordAdapter != null&& activity.passwordAdapter.getCount() > 0) {
			DoorCodeActivity.deleteMode = !DoorCodeActivity.deleteMode;
			if (DoorCodeActivity.deleteMode) {
				DoorCodeActivity.modifyMode = false;
				Toast.makeText(DoorCodeActivity.instance,
						R.string.tips_door_code_delete_psw_select,
						Toast.LENGTH_SHORT).show();
				// notifyDataSetChanged makes the list rebuild its row views under the new mode.
				activity.passwordAdapter.notifyDataSetChanged();
			} else {
				DoorCodeActivity.modifyMode = false;
				Toast.makeText(DoorCodeActivity.instance,
						R.string.tips_door_code_status_delete_exit,
						Toast.LENGTH_SHORT).show();
				activity.passwordAdapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(DoorCodeActivity.instance,
					R.string.tips_door_code_delete_no_record,
					Toast.LENGTH_SHORT).show();
		}
	}
}
