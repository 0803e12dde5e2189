package net.pritedor.activity;

import android.view.View;

import net.pritedor.util.UiHelper;

/**
 * Flips UiHelper.isRunning and swaps the search layout for the delete layout.
 */
final class ToggleEditModeClickListener implements View.OnClickListener {
    final PersonnelFilesActivity activity;

    ToggleEditModeClickListener(PersonnelFilesActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        boolean z;
        if (UiHelper.isRunning) {
            z = false;
        } else {
            z = true;
        }
        UiHelper.isRunning = z;
        if (UiHelper.isRunning) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            activity.searchLayout.setVisibility(8);
            activity.deleteTrashLayout.setVisibility(0);
            // Turning the mode on clears every checkedStates entry, so no row starts checked.
            for (int i = 0; i < PersonnelFilesActivity.checkedStates.size(); i++) {
                PersonnelFilesActivity.checkedStates.set(i, false);
            }
        } else {
            activity.searchLayout.setVisibility(0);
            activity.deleteTrashLayout.setVisibility(8);
        }
        // The adapter is notified in both modes.
        PersonnelFilesActivity.adapter.notifyDataSetChanged();
    }
}
