/*
 * Handles the disarm error signal that SecurityDisarmThread posts for an empty reply or a failed
 * exchange; the message carries no data and disarmResponse is not read.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

final class SecurityDisarmErrorHandler extends Handler {
	final SecuritysettingsActivity activity;

	SecurityDisarmErrorHandler(SecuritysettingsActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
            // Shows the socket exception message, then reinitialises the shared client.
            UiHelper.dismissLoadingDialog();
            Toast.makeText(SecuritysettingsActivity.instance, R.string.tips_socket_exception_sn,
					Toast.LENGTH_SHORT).show();
			// Reinitialisation uses the static instance as its context; an exception from it is
			// only logged, after the toast has already shown.
			MainActivity.Communications_SocketClient
					.init(SecuritysettingsActivity.instance);
		} catch (Exception e) {
			// Failures are only logged.
			Log.e(SecuritysettingsActivity.TAG, e.getMessage());
		}
	}
}
