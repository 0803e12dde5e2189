package net.pritedor.util;

/** 线程 */
final class ConnectThread extends Thread {
	@Override
	public final void run() {
		// The result is judged from socket state, not the return value; controllerAddress is passed as
		// host, controllerPort as port.
		SocketClient.createAndConnect(UiHelper.controllerAddress, UiHelper.controllerPort);
		System.out.println(UiHelper.controllerAddress + UiHelper.controllerPort);
		UiHelper.disconnected = SocketClient.isSocketClosed();
		System.out.println("" + UiHelper.disconnected + SocketClient.isSocketOpen());
		// A closed or unconnected socket counts as failure.
		if (UiHelper.disconnected ||(!SocketClient.isSocketOpen()) ) {
			SocketClient.failHandler.sendMessage(SocketClient.failHandler.obtainMessage());
		} else {
			SocketClient.successHandler.sendMessage(SocketClient.successHandler.obtainMessage());
		}
	}
}
