/*
 * Works on state shared across PersonnelFilesActivity: the mode flag in UiHelper plus the
 * activity's static checkedStates list and adapter. After each toggle it calls
 * notifyDataSetChanged so the rows are rebuilt for the new mode.
 */
package net.pritedor.activity;

import android.view.View;

import net.pritedor.util.UiHelper;

/**
 * Flips UiHelper.personnelDeleteMode and swaps the search layout for the delete layout.
 */
final class ToggleEditModeClickListener implements View.OnClickListener {
    final PersonnelFilesActivity activity;

    ToggleEditModeClickListener(PersonnelFilesActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        UiHelper.personnelDeleteMode = !UiHelper.personnelDeleteMode;
        if (UiHelper.personnelDeleteMode) {
            activity.searchLayout.setVisibility(View.GONE);
            activity.deleteTrashLayout.setVisibility(View.VISIBLE);
            // Entering delete mode resets every entry in checkedStates to false, so no row starts
            // selected. Leaving delete mode keeps the checks as they are.
            for (int i = 0; i < PersonnelFilesActivity.checkedStates.size(); i++) {
                PersonnelFilesActivity.checkedStates.set(i, false);
            }
        } else {
            activity.searchLayout.setVisibility(View.VISIBLE);
            activity.deleteTrashLayout.setVisibility(View.GONE);
        }
        PersonnelFilesActivity.adapter.notifyDataSetChanged();
    }
}
