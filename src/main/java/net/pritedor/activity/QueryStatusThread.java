package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * Background status query. It stores the unwrapped reply in statusResponse and signals exactly one
 * handler on success.
 */
final class QueryStatusThread extends Thread
{
	final DatamonitoringActivity activity;

	QueryStatusThread(final DatamonitoringActivity paramDatamonitoringActivity)
	{
		super();
		activity  = paramDatamonitoringActivity;
	}

	@Override
	public final void run()
	{
		try
		{
			// If autoConnect is set or the socket is closed, nothing is sent and only
			// socketClosedHandler is signalled.
			if (UiHelper.autoConnect || !SocketClient.isSocketOpen())
			{
				activity.socketClosedHandler.sendMessage(activity.socketClosedHandler.obtainMessage());
				return;
			}
			SocketClient.sendBytes(SocketClient.buildCommand(UiHelper.serverAddress, UiHelper.language, "080100", "00000000"));
			activity.statusResponse = ConvertUtils.unwrapFrame(SocketClient.readResponse());
			// A null or zero-length reply goes to statusEmptyHandler.
			if (activity.statusResponse == null || activity.statusResponse.length <= 0)
			{
				activity.statusEmptyHandler.sendMessage(activity.statusEmptyHandler.obtainMessage());
				return;
			}
			else
			{
				activity.statusReceivedHandler.sendMessage(activity.statusReceivedHandler.obtainMessage());
				return;
			}
		}
		catch (final Exception exception)
		{
		}
	}
}
