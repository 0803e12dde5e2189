/*
 * Handles a failed network check on the thread the handler was created on. It closes the loading
 * dialog, shows a failure toast and then sets the shared UiHelper.disconnected flag.
 */
package net.pritedor.activity;

import static net.pritedor.activity.MainActivity.instance;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import net.pritedor.util.UiHelper;

final class NetworkFailHandler extends Handler {
	final MainActivity activity;

	NetworkFailHandler(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			UiHelper.dismissLoadingDialog();
			Toast.makeText(instance,
					R.string.tips_socket_network_fail,
					Toast.LENGTH_SHORT).show();
			// Failure sets disconnected, so the send threads skip the socket and report not
			// connected.
			UiHelper.disconnected = true;
		} catch (Exception e) {
			// An exception from the dialog or toast is only printed and skips the flag update, so
			// disconnected keeps its old value.
			e.printStackTrace();
		}
	}
}
