package net.pritedor.activity;

import android.view.View;

/**
 * System Settings -- Toggle panel click listener.
 * 
 * Expands/collapses the About panel.
 */
final class SystemSettingsToggleListener implements View.OnClickListener {
    final SystemSettingsActivity activity;

    SystemSettingsToggleListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // The id is stored first so it can be compared with expandedId.
        activity.clickedId = v.getId();
        if (activity.clickedId == activity.clickedId) {
            // Clicking the same view twice collapses the panel and resets expandedId to -1.
            if (activity.expandedId == activity.clickedId) {
                activity.aboutContainer.setVisibility(View.GONE);
                activity.expandedId = -1;
            } else {
                activity.aboutContainer.setVisibility(View.VISIBLE);
                activity.expandedId = activity.clickedId;
            }
        } else {
            activity.aboutContainer.setVisibility(View.GONE);
        }
    }
}
