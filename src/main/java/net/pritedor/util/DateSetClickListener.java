package net.pritedor.util;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Dialog button listener that writes the picker's selectedDate into the given EditText, with two
 * leading spaces, each time the button is pressed.
 */
final class DateSetClickListener implements DialogInterface.OnClickListener {
	final DateTimePicker picker;
	private final EditText text;

	DateSetClickListener(DateTimePicker picker, EditText text) {
		super();
		this.picker = picker;
		this.text = text;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		text.setText("  " + picker.selectedDate);
	}

}
