/*
 * On a click, runs checkNetworkInfo on the held MainActivity, passing the static
 * MainActivity.instance as its argument.
 */
package net.pritedor.activity;

import static net.pritedor.activity.MainActivity.instance;

import android.view.View;
import android.view.View.OnClickListener;

final class NetworkCheckClickListener implements OnClickListener {

	final MainActivity activity;
	
	NetworkCheckClickListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.checkNetworkInfo(instance);
	}
}
