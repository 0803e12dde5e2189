/*
 * Connects the shared socket to UiHelper.controllerAddress and controllerPort on a background
 * thread and stores in UiHelper.disconnected whether it stayed closed. It then reports the result
 * to MainActivity by posting an empty message to its success or failure handler.
 */
package net.pritedor.activity;

import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

final class AutoCommunicationsConnectThread extends Thread {
    final MainActivity activity;

    AutoCommunicationsConnectThread(MainActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        SocketClient.connectSocket(UiHelper.controllerAddress, UiHelper.controllerPort);
        System.out.println(UiHelper.controllerAddress + UiHelper.controllerPort);
        // disconnected is true when the socket is still closed after the attempt.
        UiHelper.disconnected = SocketClient.isSocketClosed();
        System.out.println("" + UiHelper.disconnected + SocketClient.isSocketOpen());
        // Success needs both checks to agree: the socket is not closed and is open. Any other mix
        // goes to the failure handler.
        if (!UiHelper.disconnected && SocketClient.isSocketOpen()) {
            activity.AutoCommunicationsConnectsuccessHandler.sendMessage(activity.AutoCommunicationsConnectsuccessHandler.obtainMessage());
        } else {
            activity.AutoCommunicationsConnectfailureHandler.sendMessage(activity.AutoCommunicationsConnectfailureHandler.obtainMessage());
        }
    }
}
