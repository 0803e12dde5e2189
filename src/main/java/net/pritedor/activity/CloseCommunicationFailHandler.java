/*
 * Shows the failure result of closing communication: on the handler's thread it hides the loading
 * dialog and shows a short failure toast, using the static SelectControllerActivity.instance as
 * context rather than the activity field.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

final class CloseCommunicationFailHandler extends Handler {
	
	final SelectControllerActivity activity;

	CloseCommunicationFailHandler(SelectControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			// 隐藏提示
			UiHelper.dismissLoadingDialog();
			// 提示操作失败
			Toast.makeText(SelectControllerActivity.instance,
					R.string.tips_controller_select_close_communicationing_fail,
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.e(SelectControllerActivity.TAG, e.getMessage());
		}
	}
}
