/*
 * Sends the disarm command for the security settings screen from a worker thread over
 * MainActivity's shared Communications_SocketClient. The reply is left in disarmResponse for
 * SecurityDisarmHandler to read on the UI thread.
 */
package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

/**
 * Same flow as the status query, but it sends the disarm command, fills disarmResponse and reports
 * through disarmHandler or disarmErrorHandler.
 */
final class SecurityDisarmThread extends Thread {
	/**
	 * Holds disarmResponse and the handlers this thread posts to.
	 */
	final SecuritysettingsActivity activity;

	SecurityDisarmThread(SecuritysettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// A set disconnected flag or a closed socket goes to connectFailHandler without
			// sending, and disarmResponse keeps its previous value.
			if (UiHelper.disconnected || !MainActivity.Communications_SocketClient.isSocketOpen()) {
				// 发送消息通知更新UI
				activity.connectFailHandler.sendMessage(activity.connectFailHandler.obtainMessage());
				return;
			}
			// Differs from the arm command only in its command code; both send an all-zero
			// payload.
			MainActivity.Communications_SocketClient.sendBytes(MainActivity.Communications_SocketClient
					.buildCommand(UiHelper.controllerSn, UiHelper.controllerPassword, "011102",
							"00000000"));
			// disarmResponse is set before signalling. A null or empty frame, or an exception, goes
			// to the error handler.
			activity.disarmResponse = ConvertUtils.unwrapFrame(MainActivity.Communications_SocketClient
					.readResponse());
			if (activity.disarmResponse != null && activity.disarmResponse.length > 0) {
				// 发送消息通知更新UI
				activity.disarmHandler.sendMessage(activity.disarmHandler.obtainMessage());
			} else {
				// 发送消息通知更新UI
				activity.disarmErrorHandler.sendMessage(activity.disarmErrorHandler.obtainMessage());
			}
		} catch (Exception e) {
			activity.disarmErrorHandler.sendMessage(activity.disarmErrorHandler.obtainMessage());
		}
	}
}
