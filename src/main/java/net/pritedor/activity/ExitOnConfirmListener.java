/*
 * Dialog button listener that calls WelcomeActivity.allowDialogDismiss on the dialog, then
 * finishes the static WelcomeActivity.instance.
 */
package net.pritedor.activity;

import android.content.DialogInterface;

final class ExitOnConfirmListener
	implements android.content.DialogInterface.OnClickListener
{
	ExitOnConfirmListener(WelcomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		WelcomeActivity.allowDialogDismiss(dialog);
		WelcomeActivity.instance.finish();
	}

	final WelcomeActivity activity;
}
