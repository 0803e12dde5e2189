/*
 * Handles a socket error for DoorstateActivity. It closes the loading dialog, shows the
 * socket-exception toast, then calls init on the shared MainActivity socket client with
 * DoorstateActivity.instance. An exception in any step is logged under DoorstateActivity.tag and
 * skips the later steps.
 */
package net.pritedor.activity;

import static net.pritedor.activity.DoorstateActivity.instance;
import static net.pritedor.activity.DoorstateActivity.tag;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import net.pritedor.util.UiHelper;

final class SocketErrorHandler extends Handler {
	final DoorstateActivity activity;

	SocketErrorHandler(DoorstateActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			UiHelper.dismissLoadingDialog();
			Toast.makeText(instance, R.string.tips_socket_exception_sn,
					Toast.LENGTH_SHORT).show();
			MainActivity.Communications_SocketClient.init(instance);
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		}
	}
}
