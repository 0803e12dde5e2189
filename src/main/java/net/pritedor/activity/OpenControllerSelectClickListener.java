/*
 * Opens SelectControllerActivity on a click, after resetting a shared UiHelper flag. The intent's
 * context is the static MainActivity.instance, while the held activity starts it.
 */
package net.pritedor.activity;

import static net.pritedor.activity.MainActivity.instance;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import net.pritedor.util.UiHelper;

final class OpenControllerSelectClickListener implements OnClickListener {

	final MainActivity activity;
	
	OpenControllerSelectClickListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The global backFromNaming flag is cleared first, so SelectControllerActivity sees it as
		// false.
		UiHelper.backFromNaming = false;
		Intent intent = new Intent(instance,
				SelectControllerActivity.class);
		activity.startActivity(intent);
	}
}
