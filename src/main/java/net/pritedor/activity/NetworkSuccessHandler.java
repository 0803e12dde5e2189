package net.pritedor.activity;

import static net.pritedor.activity.MainActivity.instance;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import net.pritedor.util.UiHelper;

final class NetworkSuccessHandler extends Handler {
	final MainActivity activity;

	NetworkSuccessHandler(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			UiHelper.dismissLoadingDialog();
			Toast.makeText(instance,
					R.string.tips_socket_network_success,
					Toast.LENGTH_SHORT).show();
			// A successful check clears disconnected. Only then do worker threads such as
			// DoorstateRefreshThread send over the socket.
			UiHelper.disconnected = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
