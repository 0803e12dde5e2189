/*
 * Click listener that switches DoorCodeActivity's static modifyMode on or off when the list has
 * entries, then shows the new state in a toast and refreshes the adapter. With no entries it only
 * shows a toast that there is nothing to modify.
 */
package net.pritedor.activity;

import android.view.View;
import android.widget.Toast;

/**
 * A click listener for Modify PSW button.
 */
final class ModifyModeToggleListener implements View.OnClickListener {
    final DoorCodeActivity activity;

    ModifyModeToggleListener(DoorCodeActivity activity) {
        this.activity = activity;
    }

    /**
     * Turning modify or delete mode on clears the other, so at most one is active.
     */
    @Override
    public final void onClick(View v) {
        // A null or empty adapter blocks the toggle, so modify mode cannot be entered with no rows
        // to pick.
        if (activity.passwordAdapter != null && activity.passwordAdapter.getCount() > 0) {
            DoorCodeActivity.modifyMode = !DoorCodeActivity.modifyMode;
            if (DoorCodeActivity.modifyMode) {
                DoorCodeActivity.deleteMode = false;
                Toast.makeText(DoorCodeActivity.instance,
                        R.string.tips_door_code_modify_psw_select,
                        Toast.LENGTH_SHORT).show();
                // Refreshing the adapter rebuilds the row views under the new mode.
                activity.passwordAdapter.notifyDataSetChanged();
            } else {
                // Clearing deleteMode on exit as well leaves both modes off, so row taps open the
                // detail view again.
                DoorCodeActivity.deleteMode = false;
                Toast.makeText(DoorCodeActivity.instance,
                        R.string.tips_door_code_status_modify_exit,
                        Toast.LENGTH_SHORT).show();
                activity.passwordAdapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(DoorCodeActivity.instance,
                    R.string.tips_door_code_modify_no_record,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
