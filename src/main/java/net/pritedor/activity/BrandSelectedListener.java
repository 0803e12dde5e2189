/*
 * Copies the brand picked in the communications screen's spinner into the static
 * UiHelper.cameraBrand, looking the name up in CommunicationsActivity.brandNames.
 */
package net.pritedor.activity;

import android.view.View;
import android.widget.AdapterView;
import net.pritedor.util.UiHelper;

final class BrandSelectedListener implements AdapterView.OnItemSelectedListener {

	final CommunicationsActivity activity;

	BrandSelectedListener(CommunicationsActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// The item id indexes brandNames, so the adapter's ids must match the positions. The
		// chosen name is stored in UiHelper.cameraBrand.
		UiHelper.cameraBrand = CommunicationsActivity.brandNames[(int) parent.getItemIdAtPosition(position)];
	}

	/**
	 * Leaves cameraBrand as it was when the selection is cleared.
	 */
	public final void onNothingSelected(AdapterView<?> parent) {

	}
}
