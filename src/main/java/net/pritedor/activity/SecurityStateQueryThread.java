/*
 * Asks the controller for the security state from a worker thread over MainActivity's shared
 * Communications_SocketClient. The reply is stored in stateResponse so stateHandler can read it on
 * the UI thread.
 */
package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

/**
 * Same flow as the status query, but it asks for the arming and alarm state, fills stateResponse
 * and reports through stateHandler or serialRetryHandler.
 */
final class SecurityStateQueryThread extends Thread {
	/**
	 * Holds stateResponse and the handlers this thread posts to.
	 */
	final SecuritysettingsActivity activity;

	SecurityStateQueryThread(SecuritysettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// A set disconnected flag or a closed socket skips the send and goes to
			// connectFailHandler; stateResponse then keeps its previous value.
			if (UiHelper.disconnected || !MainActivity.Communications_SocketClient.isSocketOpen()) {
				// 发送消息通知更新UI
				activity.connectFailHandler.sendMessage(activity.connectFailHandler.obtainMessage());
				return;
			}
			MainActivity.Communications_SocketClient.sendBytes(MainActivity.Communications_SocketClient
					.buildCommand(UiHelper.controllerSn, UiHelper.controllerPassword, "010E01", "00000000"));
			// stateResponse is set before signalling. A null or empty frame, or an exception, goes to the
			// fail handler.
			activity.stateResponse = ConvertUtils.unwrapFrame(MainActivity.Communications_SocketClient
					.readResponse());
			if (activity.stateResponse != null && activity.stateResponse.length > 0) {
				// 发送消息通知更新UI
				activity.stateHandler.sendMessage(activity.stateHandler.obtainMessage());
			} else {
				// 发送消息通知更新UI
				activity.serialRetryHandler.sendMessage(activity.serialRetryHandler.obtainMessage());
			}
		} catch (Exception e) {
			// Failures go to serialRetryHandler, not to a separate error handler as in the arm and
			// disarm threads.
			activity.serialRetryHandler.sendMessage(activity.serialRetryHandler.obtainMessage());
		}
	}
}
