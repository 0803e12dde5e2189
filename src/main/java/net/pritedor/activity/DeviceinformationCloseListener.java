/*
 * Click listener that finishes its DeviceinformationActivity on any click; the clicked view is not
 * examined.
 */
package net.pritedor.activity;

import android.view.View;

final class DeviceinformationCloseListener implements View.OnClickListener
{
	final DeviceinformationActivity activity;
	
	DeviceinformationCloseListener(DeviceinformationActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(View view)
	{
		activity.finish();
	}
}
