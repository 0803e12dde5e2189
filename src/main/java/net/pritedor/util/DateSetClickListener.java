package net.pritedor.util;

import android.content.DialogInterface;
import android.widget.EditText;

final class DateSetClickListener implements DialogInterface.OnClickListener {
	final CardSender cardSender;
	private final EditText text;

	DateSetClickListener(CardSender cardSender, EditText text) {
		super();
		this.cardSender = cardSender;
		this.text = text;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Writes the last selected value into the field, prefixed with two spaces.
		text.setText("  " + cardSender.selectedDate);
	}

}
