package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

/**
 * Background sender for the add-card command. Its outcome is passed on through the activity's
 * handlers.
 */
final class AddCardCommandThread
	extends Thread
{
	AddCardCommandThread(AddnewcardActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// An exception, such as a failed send or read, is reported like an empty reply, through
		// snExceptionHandler.
		try
		{
			// When disconnected is set or the socket is closed, nothing is sent and connectFailHandler is
			// signalled instead.
			if(UiHelper.disconnected || !MainActivity.Communications_SocketClient.isSocketOpen())
			{
				activity.connectFailHandler.sendMessage(activity.connectFailHandler.obtainMessage());
				return;
			}
			// command payload: card number, password and the validity date digits taken from the date field
			MainActivity.Communications_SocketClient.sendBytes(MainActivity.Communications_SocketClient.buildCommand(UiHelper.controllerSn, UiHelper.controllerPassword, "070400", "000000250000000100" + ConvertUtils.leftPad(Long.toHexString(Long.parseLong(activity.cardNumber)), 8) + activity.password + activity.dateEdit.getText().toString().trim().substring(2, 4) + activity.dateEdit.getText().toString().trim().substring(5, 7) + activity.dateEdit.getText().toString().trim().substring(8, 10) + activity.dateEdit.getText().toString().trim().substring(12, 14) + activity.dateEdit.getText().toString().trim().substring(15, 17) + "01010101FFFF" + activity.doorPermissionsHex.toUpperCase() + "00000000000FF000000000000"));
			// reply is assigned before either handler is signalled, so both see this reply.
			activity.reply = ConvertUtils.unwrapFrame(MainActivity.Communications_SocketClient.readResponse());
			// A null or empty reply goes to snExceptionHandler. A non-empty reply goes to
			// replyHandler.
			if(activity.reply != null && activity.reply.length > 0)
			{
				activity.replyHandler.sendMessage(activity.replyHandler.obtainMessage());
			} else
			{
				activity.snExceptionHandler.sendMessage(activity.snExceptionHandler.obtainMessage());
			}
			return;
		}
		catch(Exception exception)
		{
			activity.snExceptionHandler.sendMessage(activity.snExceptionHandler.obtainMessage());
		}
	}

	final AddnewcardActivity activity;
}
