/*
 * Sends the arm command for the security settings screen from a worker thread over MainActivity's
 * shared Communications_SocketClient. It routes the outcome to one of the activity's handlers, and
 * SecurityArmHandler reads armResponse once its message arrives.
 */
package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

/**
 * Same flow as the status query, but it sends the arm command, fills armResponse and reports
 * through armHandler or armErrorHandler.
 */
final class SecurityArmThread extends Thread {

	/**
	 * Shared with the handlers, which read the response field this thread fills.
	 */
	final SecuritysettingsActivity activity;

	SecurityArmThread(SecuritysettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// A set disconnected flag and a closed socket both go to connectFailHandler and
			// nothing is sent; armResponse keeps its previous value.
			if (UiHelper.disconnected || !MainActivity.Communications_SocketClient.isSocketOpen()) {
				// 发送消息通知更新UI
				activity.connectFailHandler.sendMessage(activity.connectFailHandler.obtainMessage());
				return;
			}
			MainActivity.Communications_SocketClient.sendBytes(MainActivity.Communications_SocketClient
					.buildCommand(UiHelper.controllerSn, UiHelper.controllerPassword, "011101",
							"00000000"));
			// armResponse is set before signalling. A null or empty frame, or an exception, goes to
			// the error handler.
			activity.armResponse = ConvertUtils.unwrapFrame(MainActivity.Communications_SocketClient
					.readResponse());
			if (activity.armResponse != null && activity.armResponse.length > 0) {
				// 发送消息通知更新UI
				activity.armHandler.sendMessage(activity.armHandler.obtainMessage());
			} else {
				// 发送消息通知更新UI
				activity.armErrorHandler.sendMessage(activity.armErrorHandler.obtainMessage());
			}
		} catch (Exception e) {
			activity.armErrorHandler.sendMessage(activity.armErrorHandler.obtainMessage());
		}
	}
}
