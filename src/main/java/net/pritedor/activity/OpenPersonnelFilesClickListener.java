/*
 * Opens PersonnelFilesActivity on a click, with a bundle whose "select" entry is "main". The
 * intent's context is the static MainActivity.instance, and the held activity starts it.
 */
package net.pritedor.activity;

import static net.pritedor.activity.MainActivity.instance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

final class OpenPersonnelFilesClickListener implements OnClickListener {

	final MainActivity activity;
	
	OpenPersonnelFilesClickListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(instance, PersonnelFilesActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("select", "main");
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
