package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * Handles the result of adding a door code. The loading dialog is always dismissed first.
 */
final class AddDoorCodeHandler extends Handler
{
	final AddDoorCodeActivity activity;

	AddDoorCodeHandler(AddDoorCodeActivity activity)
	{
		this.activity = activity;
	}

	/** Subclasses must implement this to receive messages. */
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		UiHelper.dismissLoadingDialog();
		switch (msg.what)
		{
		// Code 1 carries the reply to the add and 3 the reply to the delete. Codes 2 and 4 show the SN
		// error and re-initialise the socket. Anything else is reported as a connection failure.
		case 1:
			AddDoorCodeActivity.handleAddResponse(activity);
			break;
		case 2:
		case 4:
			Toast.makeText(activity.activity, R.string.tips_socket_exception_sn, Toast.LENGTH_SHORT).show();
			SocketClient.init(activity.activity);
			break;
		case 3:
			AddDoorCodeActivity.handleDeleteResponse(activity);
			break;
		default:
			Toast.makeText(activity.activity, R.string.tips_socket_connection_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
