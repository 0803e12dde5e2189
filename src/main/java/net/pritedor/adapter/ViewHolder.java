/*
 * Holds the child views of one personnel row, so that PersonnelFilesAdapter.getView can take them
 * from the row's tag instead of looking them up again.
 */
package net.pritedor.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public final class ViewHolder {
    TextView cardContent;
	TextView nameContent;
	public CheckBox deleteCheckBox;
	final PersonnelFilesAdapter adapter;

	public ViewHolder (PersonnelFilesAdapter personnelFilesAdapter) {
		this.adapter = personnelFilesAdapter;
	}
}
