package net.pritedor.activity;

import android.view.View;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

final class ModifyModeClickListener implements View.OnClickListener {
    final SelectControllerActivity activity;

    ModifyModeClickListener(SelectControllerActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		// 判断编辑模式
		if (!activity.modifyButtonOn) {
			// 切换编辑模式
			UiHelper.modifyMode = true;
			// Entering modify mode clears deleteMode so that item clicks take the modify branch.
			// Leaving it does not touch deleteMode.
			SelectControllerActivity.deleteMode = false;
			// 提示运行进入编辑模式
			Toast.makeText(SelectControllerActivity.instance,
					R.string.tips_controller_select_modify, Toast.LENGTH_SHORT)
					.show();
			// 列表视图更新
			SelectControllerActivity.adapter.notifyDataSetChanged();
		} else {
			// 切换编辑模式
			UiHelper.modifyMode = false;
			// 提示运行退出编辑模式
			Toast.makeText(SelectControllerActivity.instance,
					R.string.tips_door_code_status_modify_exit,
					Toast.LENGTH_SHORT).show();
			// 列表视图更新
			SelectControllerActivity.adapter.notifyDataSetChanged();
		}
		// The flag flips after the branch, so the branch sees the previous mode.
		activity.modifyButtonOn = !activity.modifyButtonOn;
	}
}
