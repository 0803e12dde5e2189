/*
 * Handles a successful video communication on the thread the handler was created on. It closes the
 * loading dialog and shows a success toast; an exception is only logged under MainActivity.TAG.
 */
package net.pritedor.activity;

import static net.pritedor.activity.MainActivity.TAG;
import static net.pritedor.activity.MainActivity.instance;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import net.pritedor.util.UiHelper;

final class VideoCommunicationSuccessHandler extends Handler {
	final MainActivity activity;

	VideoCommunicationSuccessHandler(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			UiHelper.dismissLoadingDialog();
			Toast.makeText(instance, R.string.video_communication_success,
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}
}
