/*
 * Shows the outcome of a remote door open after RemoteDoorOpenThread has stored the unwrapped
 * reply in openResponse and posted to this handler. It hides the loading dialog, logs the reply as
 * hex and, if ResponseChecker accepts the reply, picks a single toast by searching that hex text.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.UiHelper;

final class RemoteDoorOpenResultHandler extends Handler {
	final RemotedoorActivity activity;

	RemoteDoorOpenResultHandler(RemotedoorActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
            UiHelper.dismissLoadingDialog();
            System.out.println("--- OpenTheDoorData ---"
					+ ConvertUtils
							.bytesToHexString(activity.openResponse));
			// Nothing is shown when ResponseChecker rejects the openResponse.
			if (ResponseChecker.verifyResponse(RemotedoorActivity.instance, activity.openResponse)) {
				// The success marker is tested before error codes, so a reply holding both
				// counts as success.
				if (ConvertUtils.bytesToHexString(
						activity.openResponse).indexOf("210100") != -1) {
					// indexOf finds the marker anywhere in the hex text, not only at a fixed
					// offset.
					Toast.makeText(
							RemotedoorActivity.instance,
							R.string.tips_remote_door_open_success,
							Toast.LENGTH_SHORT).show();
				} else if (ConvertUtils
						.errorMessageForCode(ConvertUtils
								.bytesToHexString(activity.openResponse)) != null) {
					// errorMessageForCode is called a second time on the same hex text, and the
					// string it returns is shown as the toast.
					Toast.makeText(
							RemotedoorActivity.instance,
							ConvertUtils.errorMessageForCode(ConvertUtils
									.bytesToHexString(activity.openResponse)),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RemotedoorActivity.instance,
							R.string.tips_remote_door_open_fail,
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			Log.e(RemotedoorActivity.TAG, e.getMessage());
		}
	}
}
