package net.pritedor.activity;

import android.view.View;

final class SecuritySettingsClickListener implements View.OnClickListener {
    final SecuritysettingsActivity activity;

    SecuritySettingsClickListener(SecuritysettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Every click sends the arm command; nothing here blocks repeated taps.
     */
    public final void onClick(View v) {
        SecuritysettingsActivity.openBurglar(activity);
    }
}
