/*
 * Answers a network error message on the security settings screen. It dismisses the loading
 * dialog, shows the socket-exception toast and initialises the shared socket client again with
 * SecuritysettingsActivity.instance. The three steps run in that order inside one try, so if one
 * throws, the rest are skipped and only the message is logged.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

final class SecuritySettingsNetErrorHandler extends Handler {
    final SecuritysettingsActivity activity;

    SecuritySettingsNetErrorHandler(SecuritysettingsActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            UiHelper.dismissLoadingDialog();
            Toast.makeText(SecuritysettingsActivity.instance,
                    R.string.tips_socket_exception_sn,
                    Toast.LENGTH_SHORT).show();
            MainActivity.Communications_SocketClient
                    .init(SecuritysettingsActivity.instance);
        } catch (Exception e) {
            Log.e(SecuritysettingsActivity.TAG, e.getMessage());
        }
    }
}
