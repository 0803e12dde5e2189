/*
 * Plain stand-in for the native libVLC video renderer, which is not available here.
 * It only keeps state and plays nothing.
 */
package org.videolan.libvlc;

/**
 * Checked exception declared by LibVLC; the stand-in never throws it.
 */
public class LibVlcException extends Exception {
	private static final long serialVersionUID = 1L;

	public LibVlcException() {
		super();
	}

	public LibVlcException(String message) {
		super(message);
	}
}
