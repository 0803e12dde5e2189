package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * Background status query. It stores the unwrapped reply in initPointerReply and signals exactly one
 * handler on success.
 */
final class QueryStatusThread extends Thread
{
	final DatamonitoringActivity activity;

	QueryStatusThread(final DatamonitoringActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		try
		{
			// If disconnected is set or the socket is closed, nothing is sent and only
			// socketConnectFailHandler is signalled.
			if (UiHelper.disconnected || !SocketClient.isSocketOpen())
			{
				activity.socketConnectFailHandler.sendMessage(activity.socketConnectFailHandler.obtainMessage());
				return;
			}
			SocketClient.sendBytes(SocketClient.buildCommand(UiHelper.controllerSn, UiHelper.controllerPassword, "080100", "00000000"));
			activity.initPointerReply = ConvertUtils.unwrapFrame(SocketClient.readResponse());
			// A null or zero-length reply, or an exception, goes to snExceptionHandler.
			if (activity.initPointerReply == null || activity.initPointerReply.length <= 0)
			{
				activity.snExceptionHandler.sendMessage(activity.snExceptionHandler.obtainMessage());
				return;
			}
			else
			{
				activity.initPointerDataHandler.sendMessage(activity.initPointerDataHandler.obtainMessage());
				return;
			}
		}
		catch (final Exception exception)
		{
			activity.snExceptionHandler.sendMessage(activity.snExceptionHandler.obtainMessage());
		}
	}
}
