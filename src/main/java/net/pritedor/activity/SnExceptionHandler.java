/*
 * Handles a failed or empty records reply: it dismisses the loading dialog, toasts a socket error,
 * re-initialises SocketClient with the activity and sets reloadPending on it.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

	final class SnExceptionHandler extends Handler {

		SnExceptionHandler(CheckrecordsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				UiHelper.dismissLoadingDialog();
				Toast.makeText(CheckrecordsActivity.instance,
						R.string.tips_socket_exception_sn, Toast.LENGTH_SHORT)
						.show();
				SocketClient.init(CheckrecordsActivity.instance);
				activity.reloadPending = true;
			} catch (Exception e) {
				// Exceptions from these steps are only logged under the activity's tag.
				Log.e(CheckrecordsActivity.TAG, e.getMessage());
			}
		}

		final CheckrecordsActivity activity;
	}
