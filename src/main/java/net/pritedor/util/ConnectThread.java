package net.pritedor.util;

/** 线程 */
final class ConnectThread extends Thread {
	@Override
	public final void run() {
		// The result is judged from socket state, not the return value; lastError is passed as
		// host, pageIndex as port.
		SocketClient.createAndConnect(UiHelper.lastError, UiHelper.pageIndex);
		System.out.println(UiHelper.lastError + UiHelper.pageIndex);
		UiHelper.autoConnect = SocketClient.isSocketClosed();
		System.out.println("" + UiHelper.autoConnect + SocketClient.isSocketOpen());
		// A closed or unconnected socket counts as failure.
		if (UiHelper.autoConnect ||(!SocketClient.isSocketOpen()) ) {
			SocketClient.failHandler.sendMessage(SocketClient.failHandler.obtainMessage());
		} else {
			SocketClient.successHandler.sendMessage(SocketClient.successHandler.obtainMessage());
		}
	}
}
