package net.pritedor.activity;

import android.view.View;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

final class DeleteModeClickListener implements View.OnClickListener {
	final SelectControllerActivity activity;

	DeleteModeClickListener(SelectControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 判断删除模式
		if (!activity.deleteButtonOn) {
			// 切换删除模式
			SelectControllerActivity.deleteMode = true;
			// Entering delete mode clears modifyMode, so item clicks take only the delete branch.
			// Leaving it clears deleteMode but leaves modifyMode unchanged.
			UiHelper.modifyMode = false;
			// 提示运行进入删除模式
			Toast.makeText(SelectControllerActivity.instance,
					R.string.tips_controller_select_delete, Toast.LENGTH_SHORT)
					.show();
			// 列表视图更新
			SelectControllerActivity.adapter.notifyDataSetChanged();
		} else {
			// 切换删除模式
			SelectControllerActivity.deleteMode = false;
			// 提示运行退出删除模式
			Toast.makeText(SelectControllerActivity.instance,
					R.string.tips_door_code_status_delete_exit,
					Toast.LENGTH_SHORT).show();
			// 列表视图更新
			SelectControllerActivity.adapter.notifyDataSetChanged();
		}
		// Flipped after the branch, which reads the previous mode.
		activity.deleteButtonOn = !activity.deleteButtonOn;
	}
}
