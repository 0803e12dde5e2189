/*
 * Runnable built for a WelcomeDelayHandler. run opens SelectControllerActivity and then finishes
 * that handler's activity, so the welcome screen is left behind.
 */
package net.pritedor.activity;

import android.content.Intent;

final class LaunchControllerTask implements Runnable
{
	LaunchControllerTask(WelcomeDelayHandler handler)
	{
		super();
		this.host = handler;
	}

	@Override
	public final void run()
	{
		Intent intent = new Intent(WelcomeActivity.instance, SelectControllerActivity.class);
		host.activity.startActivity(intent);
		host.activity.finish();
	}

	final WelcomeDelayHandler host;
}
