/*
 * Binds Personnel records to list rows showing card number and name, with a delete checkbox that
 * is shown only while UiHelper.personnelDeleteMode is on. Filtering goes through a PersonnelFilter
 * made once on demand; it replaces items with the matching subset and notifies the adapter.
 * Checkbox state is read from PersonnelFilesActivity.checkedStates by row position, so that list
 * needs an entry for every position shown. Row views are cached in a ViewHolder kept in each row's
 * tag.
 */
package net.pritedor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

import net.pritedor.activity.PersonnelFilesActivity;
import net.pritedor.activity.R;
import net.pritedor.model.Personnel;
import net.pritedor.util.UiHelper;

public class PersonnelFilesAdapter extends BaseAdapter implements Filterable {
	private static final String TAG = PersonnelFilesAdapter.class.getSimpleName();
	
	/**
	 * The rows shown. PersonnelFilter assigns the filtered list to it, and the delete listener
	 * removes deleted people from it.
	 */
	public ArrayList items;
	private LayoutInflater inflater;
	private PersonnelFilesActivity activity;
	private PersonnelFilter filter;
	
	public PersonnelFilesAdapter(PersonnelFilesActivity activity, ArrayList items) {
		this.items = items;
		this.activity = activity;
		// Cache the LayoutInflate to avoid asking for a new one each time.
		this.inflater = LayoutInflater.from(this.activity);
	}
    
    @Override
	public int getCount() {
		return items.size();
	}
    
    @Override
    public Filter getFilter() {
    	if (filter == null) {
    		// The filter keeps the list held when it is first made. Since publishResults reassigns
    		// items, later searches still run over that full list rather than over the last
    		// result.
    		filter = new PersonnelFilter(this, items);
    	}
    	return filter;
    }
    
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View layout;
		ViewHolder holder;
		// A fresh row gets its child views stored in a ViewHolder through setTag, so a recycled
		// row can skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder(this);
			layout = inflater.inflate(R.layout.personnelfiles_list_item, null);  
			
			holder.cardContent = (TextView) layout.findViewById(R.id.Card_Content);
			holder.nameContent = (TextView) layout.findViewById(R.id.Name_Content);
			holder.deleteCheckBox = (CheckBox) layout.findViewById(R.id.Delete_checkBox);
			layout.setTag(holder);
		} else {
			layout = convertView;
			holder = (ViewHolder) layout.getTag();
		}
		final Personnel personnel = (Personnel) items.get(position);
		holder.cardContent.setText(personnel.getCard());
		holder.nameContent.setText(personnel.getName());
		// Indexed by position in the current, possibly filtered, items list, not by the person's
		// place in the full list. Each position needs a non-null Boolean for the unboxing to
		// succeed.
		holder.deleteCheckBox.setChecked((Boolean) PersonnelFilesActivity.checkedStates.get(position));
		// 根据判断是否显示checkbox
		System.out.println("--- Utility.deletePersonnel ---" + UiHelper.personnelDeleteMode);
		if (UiHelper.personnelDeleteMode) {
			holder.deleteCheckBox.setVisibility(View.VISIBLE);
		} else {
			holder.deleteCheckBox.setVisibility(View.GONE);
		}

		return layout;
	}
	
}
