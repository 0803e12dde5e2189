package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * Background record query. The reply goes to initCardRecordsReply, and the result is signalled
 * through the activity's handlers.
 */
final class QueryRecordsThread extends Thread
{
	final DatamonitoringActivity activity;

	private final String recordNumber;

	private final String recordAmount;

	QueryRecordsThread(final DatamonitoringActivity activity, final String recordNumber, final String recordAmount)
	{
		super();
		this.activity = activity;
		this.recordNumber = recordNumber;
		this.recordAmount = recordAmount;
	}

	@Override
	public final void run()
	{
		try
		{
			// If disconnected is set or the socket is closed, nothing is sent.
			if (UiHelper.disconnected || !SocketClient.isSocketOpen())
			{
				activity.socketConnectFailHandler.sendMessage(activity.socketConnectFailHandler.obtainMessage());
				return;
			}
			// The payload is "0000000901" followed by recordNumber and recordAmount, appended as
			// given.
			SocketClient.sendBytes(SocketClient.buildCommand(UiHelper.controllerSn, UiHelper.controllerPassword, "080400", "0000000901" + recordNumber + recordAmount));
			activity.initCardRecordsReply = ConvertUtils.unwrapFrame(SocketClient.readResponse());
			// A null or zero-length reply, or an exception, goes to doorSocketExceptionHandler.
			if (activity.initCardRecordsReply == null || activity.initCardRecordsReply.length <= 0)
			{
				activity.doorSocketExceptionHandler.sendMessage(activity.doorSocketExceptionHandler.obtainMessage());
				return;
			}
			else
			{
				activity.initCardRecordsHandler.sendMessage(activity.initCardRecordsHandler.obtainMessage());
				return;
			}
		}
		catch (final Exception exception)
		{
			activity.doorSocketExceptionHandler.sendMessage(activity.doorSocketExceptionHandler.obtainMessage());
		}
	}
}
