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
	 * Runs off the UI thread. The result reaches the UI only through the activity's handlers, and
	 * nothing is signalled if an exception is thrown.
	 */
	@Override
	public final void run() {
		try {
			// Skips the query while autoConnect is set or the socket is closed, and signals
			// notConnectedHandler instead.
			if (UiHelper.autoConnect || !MainActivity.Communications_SocketClient.isSocketOpen()) {
				// 发送消息通知更新UI
				activity.notConnectedHandler.sendMessage(activity.notConnectedHandler.obtainMessage());
				return;
			}
			MainActivity.Communications_SocketClient.sendBytes(MainActivity.Communications_SocketClient
					.buildCommand(UiHelper.serverAddress, UiHelper.language, "010A8E", "00000000"));
			// fpData is stored before any handler is signalled, so the handler reads this frame. A
			// null or empty frame goes to the fail handler.
			activity.fpData = ConvertUtils.unwrapFrame(MainActivity.Communications_SocketClient
					.readResponse());
			if (activity.fpData != null && activity.fpData.length > 0) {
				// 发送消息通知更新UI
				activity.fpDataHandler.sendMessage(activity.fpDataHandler.obtainMessage());
			} else {
				// 发送消息通知更新UI
				activity.fpDataFailHandler.sendMessage(activity.fpDataFailHandler.obtainMessage());
			}
		} catch (Exception e) {
			// empty
		}
	}
}
