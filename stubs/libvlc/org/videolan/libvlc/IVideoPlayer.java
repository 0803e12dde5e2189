/*
 * Plain stand-in for the native libVLC video renderer, which is not available here.
 * It only keeps state and plays nothing.
 */
package org.videolan.libvlc;

/**
 * Implemented by the activity that shows the video; told the video size once it is known.
 */
public interface IVideoPlayer {
	void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den);
}
