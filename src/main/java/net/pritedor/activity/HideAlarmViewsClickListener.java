package net.pritedor.activity;

import android.view.View;

final class HideAlarmViewsClickListener implements View.OnClickListener {
    final SecuritysettingsActivity activity;

    HideAlarmViewsClickListener(SecuritysettingsActivity activity) {
        this.activity = activity;
    }

	@Override
    public final void onClick(View v) {
        // All three status views are hidden before queryStatus runs, so an earlier state is not
        // left showing.
        activity.openBurglarIcon.setVisibility(View.GONE);
        activity.closeBurglarIcon.setVisibility(View.GONE);
        activity.closeAlarmIcon.setVisibility(View.GONE);
        activity.queryStatus();
    }
}
