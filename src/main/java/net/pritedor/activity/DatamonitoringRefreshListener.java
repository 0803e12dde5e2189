/*
 * Handles the refresh button on the data monitoring screen. Based on SocketClient.connected and
 * activity.cardRecordStart, it does one of three things: a one-time record load, a status reload
 * over a cleared record list, or a no-records toast.
 */
package net.pritedor.activity;

import android.view.View;
import android.widget.Toast;

import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

final class DatamonitoringRefreshListener implements View.OnClickListener
{
	final DatamonitoringActivity activity;

	DatamonitoringRefreshListener(final DatamonitoringActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view)
	{
		// A set connected flag triggers the record load once and clears the flag. No refresh is
		// scheduled on this path.
		if (SocketClient.connected)
		{
			activity.startRecordLoad();
			SocketClient.connected = false;
			return;
		}
		// A negative cardRecordStart means there is nothing to load. Either way, the countdown is
		// reset and a refresh is scheduled.
		if (activity.cardRecordStart >= 0)
		{
			// Emptied before startStatusLoad runs, so rows from the previous load are dropped.
			activity.recordList.clear();
			activity.startStatusLoad();
		}
		else
		{
			Toast.makeText(DatamonitoringActivity.instance, R.string.tips_data_no_record, Toast.LENGTH_SHORT).show();

		}
		UiHelper.refreshCountdown = UiHelper.refreshInterval;
		activity.scheduleRefresh();
	}
}
