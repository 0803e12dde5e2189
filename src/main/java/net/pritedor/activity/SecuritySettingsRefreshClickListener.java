package net.pritedor.activity;

import android.view.View;

final class SecuritySettingsRefreshClickListener implements View.OnClickListener {
    final SecuritysettingsActivity activity;

    SecuritySettingsRefreshClickListener(SecuritysettingsActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
        // Holds no state of its own; the activity does all the refresh work.
        SecuritysettingsActivity.closeBurglar(activity);
	}
}
