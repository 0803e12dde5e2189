package net.pritedor.activity;

import static net.pritedor.activity.MainActivity.instance;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import net.pritedor.util.UiHelper;

final class OpenNomenclatureClickListener implements OnClickListener {

	final MainActivity activity;
	
	OpenNomenclatureClickListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The global namingFromHome flag is set before NomenclatureActivity opens and is not reset by
		// this listener.
		UiHelper.namingFromHome = true;
		Intent intent = new Intent(instance,
				NomenclatureActivity.class);
		activity.startActivity(intent);
	}
}
