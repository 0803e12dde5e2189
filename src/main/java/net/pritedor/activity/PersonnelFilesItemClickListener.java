/*
 * Reacts to a tap on a personnel row in one of two ways, chosen by UiHelper.personnelDeleteMode.
 * Outside delete mode it either hands the row back to the screen that asked for a pick, using
 * result code 1 or 2 according to selectMode, or opens BriefIntroductionActivity. In delete mode
 * it toggles the row's checkbox and records its state in checkedStates, which
 * PersonnelFilesDeleteListener reads later.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import net.pritedor.adapter.ViewHolder;
import net.pritedor.model.Personnel;
import net.pritedor.util.UiHelper;

final class PersonnelFilesItemClickListener implements AdapterView.OnItemClickListener {
	final PersonnelFilesActivity activity;

	PersonnelFilesItemClickListener(PersonnelFilesActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The selection is stored before the mode check, so a tap in delete mode also replaces it.
		UiHelper.selectedPersonnel = (Personnel) parent.getItemAtPosition(position);
        Log.i(PersonnelFilesActivity.TAG, "--- \tUtility.personnel ---"
				+ "******");
        if (!UiHelper.personnelDeleteMode) {
			if (activity.selectMode.equals("addnewcard")) {
				Intent intent = new Intent(PersonnelFilesActivity.instance,
						AddnewcardActivity.class);
				activity.setResult(1, intent);
				activity.finish();
			} else if (activity.selectMode.equals("deletenewcard")) {
				Intent intent = new Intent(PersonnelFilesActivity.instance,
						DeletenewcardActivity.class);
				activity.setResult(2, intent);
				activity.finish();
			} else {
				Intent intent = new Intent(PersonnelFilesActivity.instance,
						BriefIntroductionActivity.class);
				activity.startActivityForResult(intent, 3);
			}
		} else {
			ViewHolder holder = (ViewHolder) view.getTag();
            holder.deleteCheckBox.toggle();
            if (holder.deleteCheckBox.isChecked()) {
				// set needs checkedStates to already hold an entry at this position, which is the
				// row's index in the list as currently shown.
				PersonnelFilesActivity.checkedStates.set(position, true);

            } else {
				PersonnelFilesActivity.checkedStates.set(position, false);
			}
		}
	}
}
