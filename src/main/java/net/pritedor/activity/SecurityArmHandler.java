/*
 * Runs on the security settings screen after SecurityArmThread has stored a non-empty armResponse.
 * It closes the loading dialog and passes the response to ResponseChecker. It then shows either
 * the error text that ConvertUtils maps from the response hex or, when the hex contains the
 * success marker, hides openBurglarIcon and confirms with a toast.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.UiHelper;

final class SecurityArmHandler extends Handler {
	/**
	 * Owner of armResponse and openBurglarIcon; the response is read from here, because the
	 * message carries no data.
	 */
	final SecuritysettingsActivity activity;

	SecurityArmHandler(SecuritysettingsActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
            // The loading dialog closes first, whatever the response holds.
            UiHelper.dismissLoadingDialog();
            System.out.println("--- LAData ---"
					+ ConvertUtils
							.bytesToHexString(activity.armResponse));
			if (ResponseChecker.verifyResponse(SecuritysettingsActivity.instance, activity.armResponse)) {
				// Error codes win over the success marker. A response with neither shows nothing.
				if (ConvertUtils
						.errorMessageForCode(ConvertUtils
								.bytesToHexString(activity.armResponse)) != null) {
					Toast.makeText(
							SecuritysettingsActivity.instance,
							ConvertUtils.errorMessageForCode(ConvertUtils
									.bytesToHexString(activity.armResponse)),
							Toast.LENGTH_SHORT).show();
				} else if (ConvertUtils.bytesToHexString(
						activity.armResponse).indexOf("210100") != -1) {
					// On success only the panel is hidden and a toast shown; the status text is
					// left unchanged.
					activity.openBurglarIcon.setVisibility(View.GONE);
					Toast.makeText(SecuritysettingsActivity.instance,
							R.string.tips_security_alarm_distribution,
							Toast.LENGTH_SHORT).show();
				}

			}
		} catch (Exception e) {
			// Any failure, including one from the view or toast calls, is only logged.
			Log.e(SecuritysettingsActivity.TAG, e.getMessage());
		}
	}
}
