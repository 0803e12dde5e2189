/*
 * Reports a communication failure on the main thread: it hides the loading dialog, shows a
 * socket-exception toast and calls init on the communications client with
 * SecuritysettingsActivity.instance.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

final class SerialNumberErrorHandler extends Handler {
	
	final SecuritysettingsActivity activity;

	SerialNumberErrorHandler(SecuritysettingsActivity activity) {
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
			// init runs after the toast, so if it throws, the user has already been told and the
			// error is only logged.
			MainActivity.Communications_SocketClient
					.init(SecuritysettingsActivity.instance);
		} catch (Exception e) {
			Log.e(SecuritysettingsActivity.TAG, e.getMessage());
		}
	}
}
