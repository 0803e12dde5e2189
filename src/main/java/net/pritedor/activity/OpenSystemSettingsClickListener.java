/*
 * Opens SystemSettingsActivity on a click. The intent is built with the static
 * MainActivity.instance as context and started through the held activity.
 */
package net.pritedor.activity;

import static net.pritedor.activity.MainActivity.instance;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class OpenSystemSettingsClickListener implements OnClickListener {

	final MainActivity activity;
	
	OpenSystemSettingsClickListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(instance,
				SystemSettingsActivity.class);
		activity.startActivity(intent);
	}
}
