package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

/**
 * Same flow as the status query, but it fills ssData and reports through ssDataHandler or
 * ssDataFailHandler.
 */
final class SecurityCodeQueryThread extends Thread {
	final SecuritysettingsActivity activity;

	SecurityCodeQueryThread(SecuritysettingsActivity activity) {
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
					.buildCommand(UiHelper.serverAddress, UiHelper.language, "010E01", "00000000"));
			// ssData is set before signalling. A null or empty frame, or an exception, goes to the
			// fail handler.
			activity.cardData = ConvertUtils.unwrapFrame(MainActivity.Communications_SocketClient
					.readResponse());
			if (activity.cardData != null && activity.cardData.length > 0) {
				// 发送消息通知更新UI
				activity.dataHandler.sendMessage(activity.dataHandler.obtainMessage());
			} else {
				// 发送消息通知更新UI
				activity.serialRetryHandler.sendMessage(activity.serialRetryHandler.obtainMessage());
			}
		} catch (Exception e) {
			activity.serialRetryHandler.sendMessage(activity.serialRetryHandler.obtainMessage());
		}
	}
}
