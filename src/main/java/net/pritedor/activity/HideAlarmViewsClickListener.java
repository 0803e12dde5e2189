package net.pritedor.activity;

import android.view.View;

final class HideAlarmViewsClickListener implements View.OnClickListener {
    final SecuritysettingsActivity activity;

    HideAlarmViewsClickListener(SecuritysettingsActivity activity) {
        this.activity = activity;
    }

	@Override
    public final void onClick(View v) {
        // All three status views are hidden before refreshStatus runs, so an earlier state is not
        // left showing.
        activity.disarmedView.setVisibility(View.GONE);
        activity.armedView.setVisibility(View.GONE);
        activity.alarmView.setVisibility(View.GONE);
        activity.refreshStatus();
    }
}
