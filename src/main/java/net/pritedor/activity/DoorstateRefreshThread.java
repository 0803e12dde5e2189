package net.pritedor.activity;

import static net.pritedor.util.ConvertUtils.unwrapFrame;
import static net.pritedor.util.UiHelper.language;
import static net.pritedor.util.UiHelper.serverAddress;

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
			// Polls only when auto-connect is off and the socket is open; otherwise doneHandler is
			// notified.
			if (!UiHelper.autoConnect
					&& MainActivity.Communications_SocketClient
							.isSocketOpen()) {
				MainActivity.Communications_SocketClient.sendBytes(
						MainActivity.Communications_SocketClient
								.buildCommand(serverAddress, language,
										"010E00",
										"00000000"));
				// firstBytes is written before messaging, so updateHandler reads this reply.
				activity.firstBytes = unwrapFrame(MainActivity.Communications_SocketClient
						.readResponse());
				// A null or empty reply, or an exception, goes to pollHandler instead.
				if (activity.firstBytes != null && activity.firstBytes.length > 0) {
					activity.updateHandler.sendMessage(activity.updateHandler
							.obtainMessage());
				} else {
					activity.pollHandler.sendMessage(activity.pollHandler
							.obtainMessage());
				}
			} else {
				activity.doneHandler.sendMessage(activity.doneHandler
						.obtainMessage());
			}
		} catch (Exception e) {
			activity.pollHandler.sendMessage(activity.pollHandler
					.obtainMessage());
		}
	}
}
