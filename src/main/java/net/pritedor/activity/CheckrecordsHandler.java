package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * Treats every message as a connection failure. It dismisses the loading dialog, shows a toast,
 * re-initialises the socket and marks the screen so that the next Refresh reloads.
 */
final class CheckrecordsHandler extends Handler
{
	final CheckrecordsActivity activity;

	CheckrecordsHandler(CheckrecordsActivity activity)
	{
		this.activity = activity;
	}

	/** Subclasses must implement this to receive messages. */
	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		try
		{
			UiHelper.dismissLoadingDialog();
			Toast.makeText(CheckrecordsActivity.instance, R.string.tips_socket_connection_fail, Toast.LENGTH_SHORT)
					.show();
			// The static instance is used here, not the activity field.
			SocketClient.init(CheckrecordsActivity.instance);
			activity.reloadPending = true;// Refresh after the reconnect reloads
		}
		catch (Exception e)
		{
			Log.e(CheckrecordsActivity.TAG, e.getMessage());
		}
	}
}
