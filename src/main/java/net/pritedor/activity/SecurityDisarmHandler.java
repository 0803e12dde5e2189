/*
 * Handles a non-empty disarm reply on the security settings screen once SecurityDisarmThread has
 * stored it in disarmResponse. It logs the reply hex to standard output and lets ResponseChecker
 * accept or reject it. It then shows the mapped error text or, on the success marker, hides
 * closeBurglarIcon with a confirmation toast.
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

final class SecurityDisarmHandler extends Handler {
	/**
	 * Source of disarmResponse and closeBurglarIcon, because the message carries no data.
	 */
	final SecuritysettingsActivity activity;

	SecurityDisarmHandler(SecuritysettingsActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
            // The loading dialog closes first, whatever the response holds.
            UiHelper.dismissLoadingDialog();
            System.out.println("--- CLAData ---"
                    + ConvertUtils
					.bytesToHexString(activity.disarmResponse));
			if (ResponseChecker.verifyResponse(SecuritysettingsActivity.instance, activity.disarmResponse)) {
				// Error codes are checked before the success marker. A response with neither shows
				// nothing.
				if (ConvertUtils
						.errorMessageForCode(ConvertUtils
								.bytesToHexString(activity.disarmResponse)) != null) {
					Toast.makeText(
							SecuritysettingsActivity.instance,
							ConvertUtils.errorMessageForCode(ConvertUtils
									.bytesToHexString(activity.disarmResponse)),
							Toast.LENGTH_SHORT).show();
				} else if (ConvertUtils.bytesToHexString(
						activity.disarmResponse).indexOf("210100") != -1) {
					// On success the theft-alarm panel is hidden and a confirmation toast is
					// shown.
					activity.closeBurglarIcon.setVisibility(View.GONE);
					Toast.makeText(SecuritysettingsActivity.instance,
							R.string.tips_security_close_theft_alarm_success,
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			// Any failure after the dialog call is only logged, and the dialog stays closed.
			Log.e(SecuritysettingsActivity.TAG, e.getMessage());
		}
	}
}
