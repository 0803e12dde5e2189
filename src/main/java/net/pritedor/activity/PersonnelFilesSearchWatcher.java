/*
 * Narrows the personnel list as the user types: every text change passes the whole current search
 * text to the adapter's Filter, and the before and after callbacks do nothing.
 */
package net.pritedor.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class PersonnelFilesSearchWatcher implements TextWatcher {
	final PersonnelFilesActivity activity;

	PersonnelFilesSearchWatcher(PersonnelFilesActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {
		PersonnelFilesActivity.adapter.getFilter().filter(s);
	}

}
