package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

/**
 * Uses the same steps and message as the socket exception handler: close the dialog, notify, and
 * re-initialise the shared socket client with this activity.
 */
final class DeletenewcardSocketRetryHandler extends Handler
{
	final DeletenewcardActivity activity;
	
	DeletenewcardSocketRetryHandler(DeletenewcardActivity activity)
	{
		this.activity = activity;
	}
	
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		try
		{
			net.pritedor.util.UiHelper.dismissLoadingDialog();
			Toast.makeText(activity.instance, R.string.tips_socket_exception_sn, Toast.LENGTH_SHORT).show();
			MainActivity.Communications_SocketClient.init(activity.instance);
		}
		catch (Exception exception)
		{
			Log.e(activity.tag, exception.getMessage());
		}
	}
}
