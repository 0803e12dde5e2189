/*
 * Clears the loading dialog, shows the socket-exception toast and reinitialises the shared socket
 * client with SecuritysettingsActivity.instance. It keeps no state: each message repeats the same
 * steps, and any exception is written to the log under TAG.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

final class SecuritySettingsSocketErrorHandler extends Handler {
	final SecuritysettingsActivity activity;

	SecuritySettingsSocketErrorHandler(SecuritysettingsActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
            UiHelper.dismissLoadingDialog();
            Toast.makeText(SecuritysettingsActivity.instance, R.string.tips_socket_exception_sn,
					Toast.LENGTH_SHORT).show();
			MainActivity.Communications_SocketClient
					.init(SecuritysettingsActivity.instance);
		} catch (Exception e) {
			Log.e(SecuritysettingsActivity.TAG, e.getMessage());
		}
	}
}
