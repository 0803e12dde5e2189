/*
 * Starts the add-controller flow: it raises UiHelper.addingController, puts a new empty Controller
 * in UiHelper.selectedController in place of the last selection, then opens
 * CommunicationsActivity.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.view.View;

import net.pritedor.model.Controller;
import net.pritedor.util.UiHelper;

final class NewControllerClickListener implements View.OnClickListener {
    final SelectControllerActivity activity;

    NewControllerClickListener(SelectControllerActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		// 添加新的门禁控制器
		UiHelper.addingController = true;
		UiHelper.selectedController = null;
		// 新添配置
		UiHelper.selectedController = new Controller();
		// 开启通信界面
		Intent intent = new Intent(SelectControllerActivity.instance,
				CommunicationsActivity.class);
		// Both shared fields are set before this call, so they already hold their new values when
		// the new screen starts.
		activity.startActivity(intent);
	}
}
