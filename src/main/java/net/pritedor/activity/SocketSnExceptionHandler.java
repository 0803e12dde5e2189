/*
 * For every message it closes the loading dialog, shows the serial-number socket error toast and
 * re-initialises SocketClient with the activity instance. Any exception raised along the way is
 * printed and goes no further.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

final class SocketSnExceptionHandler extends Handler
{
	final DatamonitoringActivity activity;

	SocketSnExceptionHandler(final DatamonitoringActivity activity) {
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
