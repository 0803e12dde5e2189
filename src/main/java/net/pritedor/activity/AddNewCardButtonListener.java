package net.pritedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class AddNewCardButtonListener implements View.OnClickListener {
	final AddnewcardActivity activity;

	AddNewCardButtonListener(AddnewcardActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(AddnewcardActivity.instance,
				PersonnelFilesActivity.class);
		Bundle bundle = new Bundle();
		// Opens the personnel list in "addnewcard" mode under request 1. A picked entry comes back
		// with result code 1 and is stored in UiHelper.selectedPersonnel.
		bundle.putString("select", "addnewcard");
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1);
	}
}
