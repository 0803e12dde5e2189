package net.pritedor.util;

import android.content.DialogInterface;

final class DialogDismissClickListener implements DialogInterface.OnClickListener {
	final CardSender cardSender;

	DialogDismissClickListener(CardSender cardSender) {
		super();
		this.cardSender = cardSender;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismisses the sender's dialog, and the field keeps its old text.
		cardSender.dialog.dismiss();
	}

}
