/*
 * When its message arrives, it hides the loading dialog, shows the connection-failed toast and
 * runs init again on the shared socket client with SecuritysettingsActivity.instance. Any
 * exception along the way is logged under the activity's TAG.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

final class SecuritySettingsConnectFailHandler extends Handler {
	final SecuritysettingsActivity activity;

	SecuritySettingsConnectFailHandler(SecuritysettingsActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
            UiHelper.dismissLoadingDialog();
            Toast.makeText(SecuritysettingsActivity.instance,
					R.string.tips_socket_connection_fail,
					Toast.LENGTH_SHORT).show();
			MainActivity.Communications_SocketClient
					.init(SecuritysettingsActivity.instance);
		} catch (Exception e) {
			Log.e(SecuritysettingsActivity.TAG, e.getMessage());
		}
	}
}
