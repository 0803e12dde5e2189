/*
 * Sends one add-door-code command to the controller on a worker thread and reports the outcome to
 * activity.handler as a message code. Code 1 means a non-empty reply, 2 means a null or empty
 * reply or a thrown exception, and 5 means disconnected is set or the socket is closed. The
 * unwrapped reply is stored in activity.addResponse before code 1 or 2 is posted, so the handler
 * can read it.
 */
package net.pritedor.activity;

import static net.pritedor.util.ConvertUtils.padRightToEight;
import static net.pritedor.util.ConvertUtils.unwrapFrame;
import static net.pritedor.util.UiHelper.disconnected;
import static net.pritedor.util.UiHelper.controllerPassword;
import static net.pritedor.util.UiHelper.controllerSn;

final class AddDoorCodeSendThread extends Thread{
	
	final AddDoorCodeActivity activity;
	
	AddDoorCodeSendThread(AddDoorCodeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			if (!disconnected
					&& MainActivity.Communications_SocketClient
							.isSocketOpen()) {
				// The data field is a fixed hex prefix, then the activity's permission hex in
				// upper case, then the password padded by padRightToEight.
				MainActivity.Communications_SocketClient
						.sendBytes(MainActivity.Communications_SocketClient
								.buildCommand(
										controllerSn,
										controllerPassword,
										"050400",
										"00000009000000010"
												+ activity.permissionHex.toUpperCase()
												+ padRightToEight(activity.password)));
				activity.addResponse = unwrapFrame(MainActivity.Communications_SocketClient
						.readResponse());

				if (activity.addResponse != null && activity.addResponse.length > 0) {
					activity.handler.sendMessage(activity.handler.obtainMessage(1));
				} else {
					activity.handler.sendMessage(activity.handler.obtainMessage(2));
				}
			} else {
				activity.handler.sendMessage(activity.handler.obtainMessage(5));
			}
		} catch (Exception e) {
			// A failed send or read is reported like an empty reply.
			activity.handler.sendMessage(activity.handler.obtainMessage(2));
		}
	}
}
