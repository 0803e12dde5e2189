/*
 * Runs on the handler's looper after ConnectThread posts a failed connect: it hides the loading
 * dialog, shows a failure toast, then offers the reconnect dialog, and swallows any exception.
 */
package net.pritedor.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** 连接失败 */
final class ConnectFailHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			UiHelper.dismissLoadingDialog();
			Toast.makeText(SocketClient.activity, "连接失败", Toast.LENGTH_SHORT).show();
			SocketClient.showReconnectDialog();
		} catch (Exception e) {

		}
	}
}
