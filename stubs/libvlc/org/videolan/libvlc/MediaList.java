/*
 * Plain stand-in for the native libVLC video renderer, which is not available here.
 * It only keeps state and plays nothing.
 */
package org.videolan.libvlc;

import java.util.ArrayList;

/**
 * The list of media that LibVLC.playIndex picks from.
 */
public class MediaList {
	/** The media in list order. */
	public final ArrayList<Media> items = new ArrayList<Media>();

	public void clear() {
		items.clear();
	}

	public void add(Media media, boolean noVideo) {
		items.add(media);
	}
}
