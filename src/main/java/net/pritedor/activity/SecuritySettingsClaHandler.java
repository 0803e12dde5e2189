package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.UiHelper;

final class SecuritySettingsClaHandler extends Handler {
	final SecuritysettingsActivity activity;

	SecuritySettingsClaHandler(SecuritysettingsActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
            // The loading dialog closes first, whatever the response holds.
            UiHelper.dismissLoadingDialog();
            System.out.println("--- CLAData ---"
                    + ConvertUtils
					.bytesToHexString(activity.zoneData));
			if (ResponseChecker.verifyResponse(SecuritysettingsActivity.instance, activity.zoneData)) {
				// Error codes are checked before the success marker. A response with neither shows
				// nothing.
				if (ConvertUtils
						.errorMessageForCode(ConvertUtils
								.bytesToHexString(activity.zoneData)) != null) {
					Toast.makeText(
							SecuritysettingsActivity.instance,
							ConvertUtils.errorMessageForCode(ConvertUtils
									.bytesToHexString(activity.zoneData)),
							Toast.LENGTH_SHORT).show();
				} else if (ConvertUtils.bytesToHexString(
						activity.zoneData).indexOf("210100") != -1) {
					// On success the theft-alarm panel is hidden and a confirmation toast is
					// shown.
					activity.closeBurglarIcon.setVisibility(View.GONE);
					Toast.makeText(SecuritysettingsActivity.instance,
							R.string.tips_security_close_theft_alarm_success,
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			Log.e(SecuritysettingsActivity.TAG, e.getMessage());
		}
	}
}
