/*
 * Narrows the personnel list to people whose name or card starts with the typed text, ignoring
 * case. Android's Filter runs performFiltering on a worker thread and publishResults on the UI
 * thread. publishResults puts the result straight into the adapter's items and redraws.
 */
package net.pritedor.adapter;

import android.widget.Filter;

import java.util.ArrayList;

import net.pritedor.model.Personnel;

final class PersonnelFilter extends Filter {
    final PersonnelFilesAdapter adapter;
    private ArrayList sourceItems;
 
    public PersonnelFilter(PersonnelFilesAdapter adapter, ArrayList sourceItems) {
        super();
        this.adapter = adapter;
        this.sourceItems = sourceItems;
    }
 
    @Override
    protected final FilterResults performFiltering(CharSequence text) {
        FilterResults results = new FilterResults();
        // Null or empty text returns the whole source list, which restores the unfiltered view.
        if (text != null && text.length() != 0) {
        	// 添加过滤方法（根据输入文本）
        	ArrayList<Personnel> filteredList = new ArrayList<Personnel>();
        	for (Personnel personnel : (ArrayList<Personnel>)sourceItems) {
        		// Prefix match only: "ab" matches the name "Abel" or the card "AB12", but not
        		// "Kab".
        		if (personnel.getName().toUpperCase().startsWith(text.toString().toUpperCase()) 
        				|| personnel.getCard().toUpperCase().startsWith(text.toString().toUpperCase()))
        			filteredList.add(personnel);
        	}
        	
        	results.values = filteredList;
            results.count = filteredList.size();
        } else {
            results.values = sourceItems;
            results.count = sourceItems.size();
        }
        return results;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        adapter.items = (ArrayList) results.values;
 
        adapter.notifyDataSetChanged();
    }
}
