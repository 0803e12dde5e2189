package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

/**
 * Same flow as the status query, but it fills timeData and reports through timeDataHandler or
 * timeDataFailHandler.
 */
final class SecurityTimeQueryThread extends Thread {

	final SecuritysettingsActivity activity;

	SecurityTimeQueryThread(SecuritysettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			if (UiHelper.autoConnect || !MainActivity.Communications_SocketClient.isSocketOpen()) {
				// 发送消息通知更新UI
				activity.connectFailHandler.sendMessage(activity.connectFailHandler.obtainMessage());
				return;
			}
			MainActivity.Communications_SocketClient.sendBytes(MainActivity.Communications_SocketClient
					.buildCommand(UiHelper.serverAddress, UiHelper.language, "011101",
							"00000000"));
			// timeData is set before signalling. A null or empty frame, or an exception, goes to
			// the fail handler.
			activity.timeData = ConvertUtils.unwrapFrame(MainActivity.Communications_SocketClient
					.readResponse());
			if (activity.timeData != null && activity.timeData.length > 0) {
				// 发送消息通知更新UI
				activity.laHandler.sendMessage(activity.laHandler.obtainMessage());
			} else {
				// 发送消息通知更新UI
				activity.netErrorHandler.sendMessage(activity.netErrorHandler.obtainMessage());
			}
		} catch (Exception e) {
			activity.netErrorHandler.sendMessage(activity.netErrorHandler.obtainMessage());
		}
	}
}
