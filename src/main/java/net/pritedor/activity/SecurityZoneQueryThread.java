package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

/**
 * Same flow as the status query, but it fills zoneData and reports through zoneDataHandler or
 * zoneDataFailHandler.
 */
final class SecurityZoneQueryThread extends Thread {
	final SecuritysettingsActivity activity;

	SecurityZoneQueryThread(SecuritysettingsActivity activity) {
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
					.buildCommand(UiHelper.serverAddress, UiHelper.language, "011102",
							"00000000"));
			// zoneData is set before signalling. A null or empty frame, or an exception, goes to
			// the fail handler.
			activity.zoneData = ConvertUtils.unwrapFrame(MainActivity.Communications_SocketClient
					.readResponse());
			if (activity.zoneData != null && activity.zoneData.length > 0) {
				// 发送消息通知更新UI
				activity.claHandler.sendMessage(activity.claHandler.obtainMessage());
			} else {
				// 发送消息通知更新UI
				activity.timeoutHandler.sendMessage(activity.timeoutHandler.obtainMessage());
			}
		} catch (Exception e) {
			activity.timeoutHandler.sendMessage(activity.timeoutHandler.obtainMessage());
		}
	}
}
