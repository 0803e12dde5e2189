package net.pritedor.util;

import android.content.DialogInterface;

final class DialogDismissClickListener implements DialogInterface.OnClickListener {
	final DateTimePicker picker;

	DialogDismissClickListener(DateTimePicker picker) {
		super();
		this.picker = picker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismisses the picker's dialog, and the field keeps its old text.
		picker.dialog.dismiss();
	}

}
