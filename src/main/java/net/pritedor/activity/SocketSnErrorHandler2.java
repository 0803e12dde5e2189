/*
 * Handles each message by hiding the loading dialog, showing the tips_socket_exception_sn toast
 * and calling SocketClient.init with DatamonitoringActivity.instance. If one of these steps
 * throws, the stack trace is printed and the remaining steps are skipped.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

final class SocketSnErrorHandler2 extends Handler
{
	final DatamonitoringActivity activity;

	SocketSnErrorHandler2(final DatamonitoringActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message message)
	{
		super.handleMessage(message);
		try
		{
			UiHelper.dismissLoadingDialog();
			Toast.makeText(DatamonitoringActivity.instance, R.string.tips_socket_exception_sn, Toast.LENGTH_SHORT).show();
			SocketClient.init(DatamonitoringActivity.instance);
		}
		catch (final Exception exception)
		{
			exception.printStackTrace();
			return;
		}
	}
}
