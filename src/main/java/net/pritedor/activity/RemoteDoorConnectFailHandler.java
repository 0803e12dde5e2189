/*
 * Handles the message that RemoteDoorOpenThread posts when UiHelper.disconnected is set or the
 * socket is not open. It hides the loading dialog, shows the connection-failed toast and calls
 * init on the shared socket client, so a later tap can try again; any exception is only logged.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

final class RemoteDoorConnectFailHandler extends Handler {
	final RemotedoorActivity activity;

	RemoteDoorConnectFailHandler(RemotedoorActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
            UiHelper.dismissLoadingDialog();
            Toast.makeText(RemotedoorActivity.instance,
					R.string.tips_socket_connection_fail,
					Toast.LENGTH_SHORT).show();
			MainActivity.Communications_SocketClient
					.init(RemotedoorActivity.instance);
		} catch (Exception e) {
			Log.e(RemotedoorActivity.TAG, e.getMessage());
		}
	}
}
