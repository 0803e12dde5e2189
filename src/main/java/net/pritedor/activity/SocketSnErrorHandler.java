/*
 * Handles a socket SN error: closes the loading dialog, shows the SN error tip and calls init on
 * the communications socket client with the records screen. An exception from any of these steps
 * is only logged.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import net.pritedor.util.UiHelper;

/**
 * 该Handler主要处理Socket SN错误
 */
final class SocketSnErrorHandler extends Handler {
	final CheckrecordsActivity activity;

	SocketSnErrorHandler(CheckrecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			UiHelper.dismissLoadingDialog();
			Toast.makeText(CheckrecordsActivity.instance, R.string.tips_socket_exception_sn,
					Toast.LENGTH_SHORT).show();
			MainActivity.Communications_SocketClient.init(CheckrecordsActivity.instance);
		} catch (Exception e) {
			Log.e(CheckrecordsActivity.TAG, e.getMessage());
		}
	}
}
