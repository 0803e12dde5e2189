/*
 * Plain stand-in for the native libVLC video renderer, which is not available here.
 * It only keeps state and plays nothing.
 */
package org.videolan.libvlc;

/**
 * One media item, identified by its MRL.
 */
public class Media {
	public final String mrl;

	public Media(LibVLC libVLC, String mrl) {
		this.mrl = mrl;
	}
}
