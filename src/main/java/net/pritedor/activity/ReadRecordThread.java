package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

final class ReadRecordThread extends Thread {

	ReadRecordThread(CheckrecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// With autoConnect set, no command is sent and dataHandler is told, the same as when
			// the socket is closed.
			if (!UiHelper.autoConnect) {
				// 检测Socket状态
				if (SocketClient.isSocketOpen()) {
					// 发送读取记录命令（记录号 + 记录数）
					byte[] command = SocketClient.buildCommand(
							UiHelper.serverAddress, UiHelper.language,
							"080400", "0000000901" + activity.dateTo + activity.cardNo);
					SocketClient.sendBytes(command);
					try {
						// The reply is read after a fixed one-second wait; an interrupt only
						// shortens the wait, and the read still happens.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// 获取内容
					activity.rawResult = ConvertUtils
							.unwrapFrame(SocketClient.readResponse());
					// A null or empty payload goes to errorHandler; any other payload goes to
					// refreshHandler without further checks.
					if (activity.rawResult != null && activity.rawResult.length > 0) {
						activity.refreshHandler.sendMessage(activity.refreshHandler
								.obtainMessage());
					} else {
						activity.errorHandler.sendMessage(activity.errorHandler
								.obtainMessage());
					}
				} else {
					activity.dataHandler.sendMessage(activity.dataHandler
							.obtainMessage());
					return;
				}
			} else {
				activity.dataHandler.sendMessage(activity.dataHandler
						.obtainMessage());
			}
		} catch (Exception e) {
			// A failed send or read is reported like an empty reply.
			activity.errorHandler.sendMessage(activity.errorHandler.obtainMessage());
		}
	}

	final CheckrecordsActivity activity;
}
