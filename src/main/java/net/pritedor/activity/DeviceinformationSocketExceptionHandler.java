/*
 * On a socket exception for DeviceinformationActivity, closes the loading dialog, shows
 * tips_socket_exception_sn, and reinitialises MainActivity.Communications_SocketClient with that
 * activity. The Message content is never read.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

final class DeviceinformationSocketExceptionHandler extends Handler
{
	final DeviceinformationActivity activity;
	
	DeviceinformationSocketExceptionHandler(DeviceinformationActivity activity)
	{
		this.activity = activity;
	}
	
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		try
		{
			UiHelper.dismissLoadingDialog();
			Toast.makeText(DeviceinformationActivity.instance, R.string.tips_socket_exception_sn, Toast.LENGTH_SHORT).show();
			// Called after the toast, so the message still shows if init throws and the catch logs
			// it.
			MainActivity.Communications_SocketClient.init(DeviceinformationActivity.instance);
		}
		catch (Exception exception)
		{
			Log.e(DeviceinformationActivity.tag, exception.getMessage());
		}
			
	}
}
