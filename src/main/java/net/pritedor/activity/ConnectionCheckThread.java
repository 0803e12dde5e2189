/*
 * Background thread that closes the communications and monitor socket clients held in
 * MainActivity, then reports to the UI through the activity's handlers: closeSuccessHandler when
 * the communications socket reads as closed, closeFailHandler otherwise.
 */
package net.pritedor.activity;

/**
 * 连接监测线程
 */
final class ConnectionCheckThread extends Thread {
	final SelectControllerActivity activity;

	ConnectionCheckThread(SelectControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		super.run();
		// When both clients are null, neither handler is signalled.
		if (MainActivity.Communications_SocketClient != null
				|| MainActivity.Monitor_SocketClient != null) {
			MainActivity.Communications_SocketClient.closeAllSafely();
			MainActivity.Monitor_SocketClient.closeAllSafely();
			// 确定通讯状态是否开启
			if (!MainActivity.Communications_SocketClient
					.isSocketOpen()) {
				// 发送消息通知更新UI
				activity.closeSuccessHandler.sendMessage(activity.closeSuccessHandler
						.obtainMessage());
			} else {
				// 发送消息通知更新UI
				activity.closeFailHandler.sendMessage(activity.closeFailHandler
						.obtainMessage());
			}
		}
	}
}
