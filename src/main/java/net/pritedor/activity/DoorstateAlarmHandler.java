package net.pritedor.activity;

import static net.pritedor.activity.DoorstateActivity.instance;
import static net.pritedor.activity.DoorstateActivity.tag;
import static net.pritedor.util.ConvertUtils.bytesToHexString;
import static net.pritedor.util.UiHelper.getStringById;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.UiHelper;

/**
 * Handles the reply to an alarm relieve request, read from activity.alarmResponse, and updates the
 * alarm icons on the thread this handler was created on.
 */
final class DoorstateAlarmHandler extends Handler {
	final DoorstateActivity activity;

	DoorstateAlarmHandler(DoorstateActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			UiHelper.dismissLoadingDialog();
			System.out.println("--- AlarmData ---"
					+ bytesToHexString(activity.alarmResponse));

			// Only a reply that passes verifyResponse is looked at further; otherwise nothing is
			// shown here.
			if (ResponseChecker.verifyResponse(instance, activity.alarmResponse)) {
				// A non-null error text for the reply's hex form wins over the success path.
				if (ConvertUtils.errorMessageForCode(bytesToHexString(activity.alarmResponse)) != null) {
					Toast.makeText(instance,
							ConvertUtils.errorMessageForCode(bytesToHexString(activity.alarmResponse)),
							Toast.LENGTH_SHORT).show();
				} else {
					// The success path needs "210100" somewhere in the reply's hex string; without
					// it no icon changes and no toast appears.
					if (bytesToHexString(activity.alarmResponse).indexOf("210100") != -1) {
						// For the four labels below, the icons of all doors up to UiHelper.doorCount
						// are hidden, so alarmIcons needs at least that many entries. Any other
						// label goes straight to loadStates.
						if (activity.alarmTexts[activity.selectedIndex].equals(getStringById(instance,
								R.string.tips_alarm_fire))) {
							for (int i = 0; i < UiHelper.doorCount; i++) {
								activity.alarmIcons[i].setVisibility(View.GONE);
							}
						} else if (activity.alarmTexts[activity.selectedIndex].equals(getStringById(
								instance, R.string.tips_alarm_smoke2))) {
							for (int i = 0; i < UiHelper.doorCount; i++) {
								activity.alarmIcons[i].setVisibility(View.GONE);
							}
						} else if (activity.alarmTexts[activity.selectedIndex].equals(getStringById(
								instance, R.string.tips_alarm_police))) {
							for (int i = 0; i < UiHelper.doorCount; i++) {
								activity.alarmIcons[i].setVisibility(View.GONE);
							}
						} else if (activity.alarmTexts[activity.selectedIndex].equals(getStringById(
								instance, R.string.tips_alarm_theft))) {
							for (int i = 0; i < UiHelper.doorCount; i++) {
								activity.alarmIcons[i].setVisibility(View.GONE);
							}
						}
						activity.loadStates();
						Toast.makeText(instance, R.string.tips_alarm_relieved_success,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (Exception e) {
			// Any exception, including an out-of-range selectedIndex, is only logged.
			Log.e(tag, e.getMessage());
		}
	}
}
