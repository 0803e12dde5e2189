/*
 * On a failed socket connection for DeletenewcardActivity, closes the loading dialog, shows
 * tips_socket_connection_fail, and calls init on MainActivity.Communications_SocketClient again;
 * the Message is ignored.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

final class DeletenewcardSocketFailHandler extends Handler
{
	final DeletenewcardActivity activity;
	
	DeletenewcardSocketFailHandler(DeletenewcardActivity activity)
	{
		this.activity = activity;
	}
	
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		try
		{
			UiHelper.dismissLoadingDialog();
			Toast.makeText(DeletenewcardActivity.instance, R.string.tips_socket_connection_fail, Toast.LENGTH_SHORT).show();
			// Runs after the toast, so a throwing init still leaves the message visible, and the
			// catch logs the error.
			MainActivity.Communications_SocketClient.init(DeletenewcardActivity.instance);
		}
		catch (Exception exception)
		{
			Log.e(DeletenewcardActivity.tag, exception.getMessage());
		}
	}

}
