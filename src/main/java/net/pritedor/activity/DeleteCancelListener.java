/*
 * Negative-button listener for the delete confirmation. Its onClick does nothing, so the button
 * only closes the dialog.
 */
package net.pritedor.activity;

import android.content.DialogInterface;

final class DeleteCancelListener
	implements android.content.DialogInterface.OnClickListener
{
	DeleteCancelListener(DeleteConfirmClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}

	final DeleteConfirmClickListener owner;
}
