/*
 * Handles a connection-failure message on the thread of the handler's Looper. It hides the loading
 * dialog, shows a connection-failure toast and calls SocketClient.init with the activity instance.
 * An exception in any of these steps is printed, and the message is then dropped.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

final class SocketConnectFailHandler extends Handler {
	final DatamonitoringActivity activity;

	SocketConnectFailHandler(final DatamonitoringActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		try {
			UiHelper.dismissLoadingDialog();
			Toast.makeText(DatamonitoringActivity.instance,
					R.string.tips_socket_connection_fail, Toast.LENGTH_SHORT)
					.show();
			SocketClient.init(DatamonitoringActivity.instance);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
}
