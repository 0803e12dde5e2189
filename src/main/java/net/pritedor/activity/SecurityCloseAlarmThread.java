/*
 * Sends the close-alarm command for the security settings screen from a worker thread over
 * MainActivity's shared Communications_SocketClient. The reply is left in closeAlarmResponse for
 * SecurityCloseAlarmHandler to read on the UI thread.
 */
package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

/**
 * Same flow as the status query, but it sends the close-alarm command, fills closeAlarmResponse
 * and reports through closeAlarmHandler or closeAlarmErrorHandler.
 */
final class SecurityCloseAlarmThread extends Thread {
	/**
	 * Holds the response field and the three handlers this thread can post to.
	 */
	final SecuritysettingsActivity activity;

	SecurityCloseAlarmThread(SecuritysettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// A set disconnected flag or a closed socket goes to connectFailHandler without
			// sending, and closeAlarmResponse keeps its old value.
			if (UiHelper.disconnected || !MainActivity.Communications_SocketClient.isSocketOpen()) {
				// 发送消息通知更新UI
				activity.connectFailHandler.sendMessage(activity.connectFailHandler.obtainMessage());
				return;
			}
			// Unlike the arm and disarm commands, this one carries a non-zero payload after its
			// command code.
			MainActivity.Communications_SocketClient.sendBytes(MainActivity.Communications_SocketClient
					.buildCommand(UiHelper.controllerSn, UiHelper.controllerPassword, "010D00",
							"00000003FF0040"));
			// closeAlarmResponse is set before signalling. A null or empty frame, or an exception,
			// goes to the error handler.
			activity.closeAlarmResponse = ConvertUtils.unwrapFrame(MainActivity.Communications_SocketClient
					.readResponse());
			if (activity.closeAlarmResponse != null && activity.closeAlarmResponse.length > 0) {
				// 发送消息通知更新UI
				activity.closeAlarmHandler.sendMessage(activity.closeAlarmHandler.obtainMessage());
			} else {
				// 发送消息通知更新UI
				activity.closeAlarmErrorHandler.sendMessage(activity.closeAlarmErrorHandler.obtainMessage());
			}
		} catch (Exception e) {
			activity.closeAlarmErrorHandler.sendMessage(activity.closeAlarmErrorHandler.obtainMessage());
		}
	}
}
