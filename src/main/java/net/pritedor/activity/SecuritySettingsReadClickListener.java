package net.pritedor.activity;

import android.view.View;

/**
 * 读取按钮点击
 */
final class SecuritySettingsReadClickListener implements View.OnClickListener {
	final SecuritysettingsActivity activity;

	SecuritySettingsReadClickListener(SecuritysettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Holds no state of its own; the activity does all the reading.
		SecuritysettingsActivity.closeAlarm(activity);
	}
}
