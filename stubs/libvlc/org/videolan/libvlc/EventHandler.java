/*
 * Plain stand-in for the native libVLC video renderer, which is not available here.
 * It only keeps state and plays nothing.
 */
package org.videolan.libvlc;

import android.os.Handler;

import java.util.ArrayList;

/**
 * Keeps the registered handlers. The stand-in has no player events, so it posts nothing.
 */
public class EventHandler {
	private static EventHandler instance;

	private final ArrayList<Handler> handlers = new ArrayList<Handler>();

	private EventHandler() {
	}

	public static synchronized EventHandler getInstance() {
		if (instance == null) {
			instance = new EventHandler();
		}
		return instance;
	}

	public synchronized void addHandler(Handler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public synchronized void removeHandler(Handler handler) {
		handlers.remove(handler);
	}
}
