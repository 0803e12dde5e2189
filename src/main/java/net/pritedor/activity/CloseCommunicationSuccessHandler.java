/*
 * Shows the success result of closing communication: once signalled, it hides the loading dialog
 * and shows a short success toast, with the static SelectControllerActivity.instance as the toast
 * context.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

final class CloseCommunicationSuccessHandler extends Handler {
	
	final SelectControllerActivity activity;

	CloseCommunicationSuccessHandler(SelectControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			// 隐藏提示
			UiHelper.dismissLoadingDialog();
			// 提示关闭通讯成功
			Toast.makeText(SelectControllerActivity.instance,
					R.string.tips_controller_select_close_communicationing_success,
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// A UI exception here is only logged, so the message is dropped without any retry.
			Log.e(SelectControllerActivity.TAG, e.getMessage());
		}
	}
}
