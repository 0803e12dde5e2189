/*
 * Plain stand-in for the native libVLC video renderer, which is not available here.
 * It only keeps state and plays nothing.
 */
package org.videolan.libvlc;

import android.content.Context;
import android.view.Surface;

/**
 * Player singleton. The setters and play controls only store their values.
 */
public class LibVLC {
	private static LibVLC instance;

	private final MediaList mediaList = new MediaList();
	private boolean initialized;
	private boolean playing;
	private String playingMrl;
	private long time;
	private Surface surface;
	private IVideoPlayer videoPlayer;
	private int hardwareAcceleration;
	private String subtitlesEncoding = "";
	private int aout;
	private boolean timeStretching;
	private String chroma = "";
	private boolean verboseMode;

	private LibVLC() {
	}

	/** Returns the instance, creating a fresh one after destroy(). Never throws. */
	public static synchronized LibVLC getInstance() throws LibVlcException {
		if (instance == null) {
			instance = new LibVLC();
		}
		return instance;
	}

	/** Marks the instance initialised. Never throws. */
	public void init(Context context) throws LibVlcException {
		initialized = true;
	}

	/** Stops playback of the current instance, if any. */
	public static synchronized void restart(Context context) {
		if (instance != null) {
			instance.stop();
			instance.initialized = true;
		}
	}

	/** Returns the path unchanged. */
	public static String PathToURI(String path) {
		// libVLC turns the path into a file URI instead of returning it as it is.
		return path;
	}

	public void setHardwareAcceleration(int hardwareAcceleration) {
		this.hardwareAcceleration = hardwareAcceleration;
	}

	public void setSubtitlesEncoding(String subtitlesEncoding) {
		this.subtitlesEncoding = subtitlesEncoding;
	}

	public void setAout(int aout) {
		this.aout = aout;
	}

	public void setTimeStretching(boolean timeStretching) {
		this.timeStretching = timeStretching;
	}

	public void setChroma(String chroma) {
		this.chroma = chroma;
	}

	public void setVerboseMode(boolean verboseMode) {
		this.verboseMode = verboseMode;
	}

	public MediaList getMediaList() {
		return mediaList;
	}

	/** Marks the media at index as playing; an index outside the list is ignored. */
	public void playIndex(int index) {
		if (index >= 0 && index < mediaList.items.size()) {
			playingMrl = mediaList.items.get(index).mrl;
			time = 0;
			playing = true;
		}
	}

	/**
	 * Only stored here: nothing is drawn on the surface and setSurfaceSize is never called, unlike
	 * libVLC, which renders the video there.
	 */
	public void attachSurface(Surface surface, IVideoPlayer player) {
		this.surface = surface;
		this.videoPlayer = player;
	}

	public void detachSurface() {
		surface = null;
		videoPlayer = null;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void play() {
		playing = true;
	}

	public void stop() {
		playing = false;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Empty here, while libVLC closes its audio output.
	 */
	public void closeAout() {
	}

	/** Stops and drops this instance; getInstance() then makes a new one. */
	public void destroy() {
		stop();
		detachSurface();
		mediaList.clear();
		playingMrl = null;
		initialized = false;
		synchronized (LibVLC.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
