package net.pritedor.activity;

import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * Background thread that opens the socket and reports the outcome through one of two handlers on
 * the activity.
 */
final class AutoCommunicationsConnectThread extends Thread {
    final MainActivity activity;

    AutoCommunicationsConnectThread(MainActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        SocketClient.connectSocket(UiHelper.lastError, UiHelper.pageIndex);
        System.out.println("" + UiHelper.lastError + UiHelper.pageIndex);
        // autoConnect is true when the socket is still closed after the attempt.
        UiHelper.autoConnect = SocketClient.isSocketClosed();
        System.out.println("" + UiHelper.autoConnect + SocketClient.isSocketOpen());
        // Success needs both a not-closed and an open socket; any other combination goes to the
        // failure handler.
        if (!UiHelper.autoConnect && SocketClient.isSocketOpen()) {
            activity.AutoCommunicationsConnectsuccessHandler.sendMessage(activity.AutoCommunicationsConnectsuccessHandler.obtainMessage());
        } else {
            activity.AutoCommunicationsConnectfailureHandler.sendMessage(activity.AutoCommunicationsConnectfailureHandler.obtainMessage());
        }
    }
}
