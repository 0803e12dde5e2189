package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

final class RemoteDoorOpenThread extends Thread {
	final RemotedoorActivity activity;

	RemoteDoorOpenThread(RemotedoorActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs off the UI thread and reports only through the activity's handlers.
	 */
	public final void run() {
		try {
			// Sends only when disconnected is off and the socket is open; otherwise connectFailHandler is
			// notified.
			if (!UiHelper.disconnected
					&& MainActivity.Communications_SocketClient
							.isSocketOpen()) {
				// The data field is "00000004" plus the pending code, e.g. "0000000401000000".
				MainActivity.Communications_SocketClient
						.sendBytes(MainActivity.Communications_SocketClient
								.buildCommand(
										UiHelper.controllerSn,
										UiHelper.controllerPassword,
										"030300", "00000004"
												+ activity.pendingCode));
				activity.openResponse = ConvertUtils.unwrapFrame(MainActivity.Communications_SocketClient
						.readResponse());
				// A null or empty unwrapped reply, or an exception, goes to socketErrorHandler instead.
				if (activity.openResponse != null
						&& activity.openResponse.length > 0) {
					activity.openResultHandler.sendMessage(activity.openResultHandler
							.obtainMessage());
				} else {
					activity.socketErrorHandler.sendMessage(activity.socketErrorHandler
							.obtainMessage());
				}
			} else {
				activity.connectFailHandler
						.sendMessage(activity.connectFailHandler.obtainMessage());
			}
		} catch (Exception e) {
			activity.socketErrorHandler.sendMessage(activity.socketErrorHandler.obtainMessage());
		}
	}
}
