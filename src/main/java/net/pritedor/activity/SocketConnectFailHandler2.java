/*
 * Handles a failed socket connection for DoorstateActivity. It closes the loading dialog, shows a
 * connection-failure toast, then calls init on the shared MainActivity socket client with
 * DoorstateActivity.instance. An exception in any step is logged and skips the steps after it.
 */
package net.pritedor.activity;

import static net.pritedor.activity.DoorstateActivity.instance;
import static net.pritedor.activity.DoorstateActivity.tag;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import net.pritedor.util.UiHelper;

final class SocketConnectFailHandler2 extends Handler {
	final DoorstateActivity activity;

	SocketConnectFailHandler2(DoorstateActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			UiHelper.dismissLoadingDialog();
			Toast.makeText(instance, R.string.tips_socket_connection_fail,
					Toast.LENGTH_SHORT).show();
			MainActivity.Communications_SocketClient
					.init(instance);
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		}
	}
}
