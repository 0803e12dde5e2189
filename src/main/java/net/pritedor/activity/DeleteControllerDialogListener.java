package net.pritedor.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

final class DeleteControllerDialogListener implements DialogInterface.OnClickListener {

    final SelectControllerActivity activity;
    private final int position;

    DeleteControllerDialogListener(SelectControllerActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

	/**
	 * Acts only while deleteMode is still set. The database row is keyed by UiHelper.selectedController's
	 * serial number, and the list row by the position captured when the dialog was built.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 判断动作模式
		if (SelectControllerActivity.deleteMode) {
			// 删除门禁控制器信息
			SelectControllerActivity.database
					.deleteController(UiHelper.selectedController.getSnNumber());
			SelectControllerActivity.controllers.remove(position);
			SelectControllerActivity.adapter.notifyDataSetChanged();
			// 提示删除成功
			Toast.makeText(SelectControllerActivity.instance,
					R.string.tips_delete_success, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
