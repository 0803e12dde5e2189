/*
 * Runs after ConnectThread posts a successful connect: it hides the loading dialog, shows a
 * success toast and sets SocketClient.connected, and swallows any exception.
 */
package net.pritedor.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** 连接成功 */
final class ConnectSuccessHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			UiHelper.dismissLoadingDialog();
			Toast.makeText(SocketClient.activity, "连接成功", Toast.LENGTH_SHORT).show();
			SocketClient.connected = true;
		} catch (Exception e) {

		}
	}
}
