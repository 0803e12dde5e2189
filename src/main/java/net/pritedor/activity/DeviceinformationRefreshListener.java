/*
 * Click listener that calls refreshDeviceInfo on its DeviceinformationActivity for each click,
 * ignoring the clicked view.
 */
package net.pritedor.activity;

import android.view.View;

final class DeviceinformationRefreshListener implements View.OnClickListener
{
	final DeviceinformationActivity activity;
	
	DeviceinformationRefreshListener(DeviceinformationActivity activity)
	{
		this.activity = activity;
	}
	public final void onClick(View view)
	{
		activity.refreshDeviceInfo();
	}
}
