/*
 * Forwards a click on the close-alarm control to the static SecuritysettingsActivity.closeAlarm,
 * passing the held activity.
 */
package net.pritedor.activity;

import android.view.View;

/**
 * Close-alarm button click.
 */
final class SecurityCloseAlarmClickListener implements View.OnClickListener {
	/**
	 * Passed into closeAlarm on every click.
	 */
	final SecuritysettingsActivity activity;

	SecurityCloseAlarmClickListener(SecuritysettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Holds no state of its own; the activity does all the work of closing the alarm.
		SecuritysettingsActivity.closeAlarm(activity);
	}
}
