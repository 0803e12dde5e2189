/*
 * Dialog button listener that passes the clicked dialog to WelcomeActivity.allowDialogDismiss and
 * then finishes the static WelcomeActivity.instance, not the activity passed in.
 */
package net.pritedor.activity;

import android.content.DialogInterface;

final class ExitDialogClickListener
	implements android.content.DialogInterface.OnClickListener
{
	ExitDialogClickListener(WelcomeActivity activity)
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
