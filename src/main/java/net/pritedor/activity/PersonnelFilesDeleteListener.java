package net.pritedor.activity;

import android.view.View;

import net.pritedor.model.Personnel;
import net.pritedor.util.UiHelper;

/**
 * Deletes every checked personnel entry while delete mode is on, then leaves delete mode, shows
 * the search bar again and refreshes the list.
 */
final class PersonnelFilesDeleteListener implements View.OnClickListener {
	final PersonnelFilesActivity activity;

	PersonnelFilesDeleteListener(PersonnelFilesActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (PersonnelFilesActivity.checkedStates.size() > 0 && UiHelper.personnelDeleteMode) {
			int i = 0;
			while (i < PersonnelFilesActivity.checkedStates.size()) {
				if ((Boolean) PersonnelFilesActivity.checkedStates.get(i)) {
					PersonnelFilesActivity.checkedStates.remove(i);
					// checkedStates follows the rows shown, which a search may have narrowed.
					Personnel personnel = (Personnel) PersonnelFilesActivity.adapter.getItem(i);
					// The store row is removed when the card is still found in the store; the list
					// entry goes either way, so the rows stay in step with checkedStates.
					if (PersonnelFilesActivity.personnelStore.getPersonnel(personnel.getCard()) != null) {
						PersonnelFilesActivity.personnelStore.deletePersonnel(personnel.getCard());
					}
					PersonnelFilesActivity.personnelList.remove(personnel);
					PersonnelFilesActivity.adapter.items.remove(personnel);
					// the next entry has moved to index i
					continue;
				}
				i++;
			}
		}

        // Delete mode ends even when nothing was checked.
        UiHelper.personnelDeleteMode = false;
		activity.searchLayout.setVisibility(View.VISIBLE);
		activity.deleteTrashLayout.setVisibility(View.GONE);
		PersonnelFilesActivity.adapter.notifyDataSetChanged();
	}
}
