package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

final class SecuritySettingsTimeoutHandler extends Handler {
	final SecuritysettingsActivity activity;

	SecuritySettingsTimeoutHandler(SecuritysettingsActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
            // Uses the socket exception message, since there is no separate timeout text, then
            // reinitialises the shared client.
            UiHelper.dismissLoadingDialog();
            Toast.makeText(SecuritysettingsActivity.instance, R.string.tips_socket_exception_sn,
					Toast.LENGTH_SHORT).show();
			MainActivity.Communications_SocketClient
					.init(SecuritysettingsActivity.instance);
		} catch (Exception e) {
			// Failures are only logged.
			Log.e(SecuritysettingsActivity.TAG, e.getMessage());
		}
	}
}
