package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

/**
 * Same flow as the status query, but it fills paramData and passes a longer fixed argument to
 * buildCommand.
 */
final class SecurityParamQueryThread extends Thread {
	final SecuritysettingsActivity activity;

	SecurityParamQueryThread(SecuritysettingsActivity activity) {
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
					.buildCommand(UiHelper.serverAddress, UiHelper.language, "010D00",
							"00000003FF0040"));
			// paramData is set before signalling. A null or empty frame, or an exception, goes to
			// the fail handler.
			activity.paramData = ConvertUtils.unwrapFrame(MainActivity.Communications_SocketClient
					.readResponse());
			if (activity.paramData != null && activity.paramData.length > 0) {
				// 发送消息通知更新UI
				activity.caHandler.sendMessage(activity.caHandler.obtainMessage());
			} else {
				// 发送消息通知更新UI
				activity.socketErrorHandler.sendMessage(activity.socketErrorHandler.obtainMessage());
			}
		} catch (Exception e) {
			activity.socketErrorHandler.sendMessage(activity.socketErrorHandler.obtainMessage());
		}
	}
}
