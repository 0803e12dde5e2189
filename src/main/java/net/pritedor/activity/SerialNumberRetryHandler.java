/*
 * Runs the same steps as the error handler: it hides the loading dialog, shows the
 * socket-exception toast and reinitialises the communications client with
 * SecuritysettingsActivity.instance as context.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

final class SerialNumberRetryHandler extends Handler {
	
	final SecuritysettingsActivity activity;

	SerialNumberRetryHandler(SecuritysettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			// 隐藏提示
			UiHelper.dismissLoadingDialog();
			// 提示通讯异常
			Toast.makeText(SecuritysettingsActivity.instance,
					R.string.tips_socket_exception_sn, Toast.LENGTH_SHORT)
					.show();
			// If init throws, the exception is logged and no further attempt is made here.
			MainActivity.Communications_SocketClient
					.init(SecuritysettingsActivity.instance);
		} catch (Exception e) {
			Log.e(SecuritysettingsActivity.TAG, e.getMessage());
		}
	}
}
