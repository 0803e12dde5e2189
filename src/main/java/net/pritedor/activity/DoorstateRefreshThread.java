package net.pritedor.activity;

import static net.pritedor.util.ConvertUtils.unwrapFrame;
import static net.pritedor.util.UiHelper.controllerPassword;
import static net.pritedor.util.UiHelper.controllerSn;

import net.pritedor.util.UiHelper;

/**
 * Worker that requests door states over the shared socket and reports back through one of three
 * handlers.
 */
final class DoorstateRefreshThread extends Thread {
	final DoorstateActivity activity;

	DoorstateRefreshThread(DoorstateActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			// Polls only when disconnected is off and the socket is open; otherwise connectFailHandler is
			// notified.
			if (!UiHelper.disconnected
					&& MainActivity.Communications_SocketClient
							.isSocketOpen()) {
				MainActivity.Communications_SocketClient.sendBytes(
						MainActivity.Communications_SocketClient
								.buildCommand(controllerSn, controllerPassword,
										"010E00",
										"00000000"));
				// stateResponse is written before messaging, so stateHandler reads this reply.
				activity.stateResponse = unwrapFrame(MainActivity.Communications_SocketClient
						.readResponse());
				// A null or empty reply, or an exception, goes to stateErrorHandler instead.
				if (activity.stateResponse != null && activity.stateResponse.length > 0) {
					activity.stateHandler.sendMessage(activity.stateHandler
							.obtainMessage());
				} else {
					activity.stateErrorHandler.sendMessage(activity.stateErrorHandler
							.obtainMessage());
				}
			} else {
				activity.connectFailHandler.sendMessage(activity.connectFailHandler
						.obtainMessage());
			}
		} catch (Exception e) {
			activity.stateErrorHandler.sendMessage(activity.stateErrorHandler
					.obtainMessage());
		}
	}
}
