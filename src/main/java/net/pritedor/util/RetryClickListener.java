package net.pritedor.util;

import android.content.DialogInterface;

/** 重新连接按钮 */
final class RetryClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Retries only when controllerAddress is non-empty and controllerPort is positive, the values
		// ConnectThread connects with.
		if ((UiHelper.controllerAddress.length() > 0) && (UiHelper.controllerPort > 0)) {
			SocketClient.connectAsync(SocketClient.activity);
		}
	}
}
