package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

/**
 * 查询布防状态线程
 */
final class SecurityStatusQueryThread extends Thread {

	final SecuritysettingsActivity activity;

	SecurityStatusQueryThread(SecuritysettingsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs off the UI thread. The result reaches the UI only through the activity's handlers; an
	 * exception is reported like an empty frame.
	 */
	@Override
	public final void run() {
		try {
			// Skips the query while disconnected is set or the socket is closed, and signals
			// connectFailHandler instead.
			if (UiHelper.disconnected || !MainActivity.Communications_SocketClient.isSocketOpen()) {
				// 发送消息通知更新UI
				activity.connectFailHandler.sendMessage(activity.connectFailHandler.obtainMessage());
				return;
			}
			MainActivity.Communications_SocketClient.sendBytes(MainActivity.Communications_SocketClient
					.buildCommand(UiHelper.controllerSn, UiHelper.controllerPassword, "010A8E", "00000000"));
			// enabledResponse is stored before any handler is signalled, so the handler reads this frame. A
			// null or empty frame goes to the fail handler.
			activity.enabledResponse = ConvertUtils.unwrapFrame(MainActivity.Communications_SocketClient
					.readResponse());
			if (activity.enabledResponse != null && activity.enabledResponse.length > 0) {
				// 发送消息通知更新UI
				activity.statusHandler.sendMessage(activity.statusHandler.obtainMessage());
			} else {
				// 发送消息通知更新UI
				activity.serialErrorHandler.sendMessage(activity.serialErrorHandler.obtainMessage());
			}
		} catch (Exception e) {
			activity.serialErrorHandler.sendMessage(activity.serialErrorHandler.obtainMessage());
		}
	}
}
