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
			// With disconnected set, no command is sent and connectFailHandler is told, the same as when
			// the socket is closed.
			if (!UiHelper.disconnected) {
				// 检测Socket状态
				if (SocketClient.isSocketOpen()) {
					// 发送读取记录命令（记录号 + 记录数）
					byte[] command = SocketClient.buildCommand(
							UiHelper.controllerSn, UiHelper.controllerPassword,
							"080400", "0000000901" + activity.startRecordHex + activity.recordAmountHex);
					SocketClient.sendBytes(command);
					try {
						// The reply is read after a fixed one-second wait; an interrupt only
						// shortens the wait, and the read still happens.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// 获取内容
					activity.recordsReply = ConvertUtils
							.unwrapFrame(SocketClient.readResponse());
					// A null or empty payload goes to snErrorHandler; any other payload goes to
					// cardRecordsHandler without further checks.
					if (activity.recordsReply != null && activity.recordsReply.length > 0) {
						activity.cardRecordsHandler.sendMessage(activity.cardRecordsHandler
								.obtainMessage());
					} else {
						activity.snErrorHandler.sendMessage(activity.snErrorHandler
								.obtainMessage());
					}
				} else {
					activity.connectFailHandler.sendMessage(activity.connectFailHandler
							.obtainMessage());
					return;
				}
			} else {
				activity.connectFailHandler.sendMessage(activity.connectFailHandler
						.obtainMessage());
			}
		} catch (Exception e) {
			// A failed send or read is reported like an empty reply.
			activity.snErrorHandler.sendMessage(activity.snErrorHandler.obtainMessage());
		}
	}

	final CheckrecordsActivity activity;
}
