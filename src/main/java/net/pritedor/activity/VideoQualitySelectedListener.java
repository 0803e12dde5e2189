/*
 * Maps a spinner selection on the communications screen to the shared static
 * UiHelper.cameraStream. The selected item's name is compared with the localized SD and HD
 * strings, and clearing the selection does nothing.
 */
package net.pritedor.activity;

import android.view.View;
import android.widget.AdapterView;
import net.pritedor.util.UiHelper;

final class VideoQualitySelectedListener implements AdapterView.OnItemSelectedListener {

	final CommunicationsActivity activity;

	VideoQualitySelectedListener(CommunicationsActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// The adapter's item id, not the position, indexes resolutionNames, so every id has to be
		// a valid index into that array.
		String name = CommunicationsActivity.resolutionNames[(int) parent.getItemIdAtPosition(position)];
		System.out.println("--- channer ---"+name);
		// Only the SD and HD names change UiHelper.cameraStream, to "sub" or "main". Any other name
		// keeps the previous value.
		if (name.equals(UiHelper.getStringById(CommunicationsActivity.instance,R.string.video_sd)))
			UiHelper.cameraStream = "sub";
		else if (name.equals(UiHelper.getStringById(CommunicationsActivity.instance,R.string.video_hd)))
			UiHelper.cameraStream = "main";
	}

	public final void onNothingSelected(AdapterView<?> parent) {

	}
}
