package net.pritedor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Video Surveillance -- Event handler for libVLC media player events.
 * 
 * Releases the player on event 265, and sets the video size
 * (arg1 width, arg2 height) for VideoSizeChanged messages.
 */
final class VideoSurveillanceEventHandler extends Handler {

    /**
     * Weak, so a pending message does not keep a finished activity in memory.
     */
    private WeakReference activityRef;

    public VideoSurveillanceEventHandler(VideoSurveillanceActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    public final void handleMessage(Message msg) {
        VideoSurveillanceActivity activity = (VideoSurveillanceActivity) activityRef.get();
        // The activity may already be gone; its player was released with it.
        if (activity == null) {
            return;
        }

        // With what at VideoSizeChanged, arg1 is the width and arg2 the height. Other messages read the "event"
        // int, and only 265 is acted on.
        if (msg.what == VideoSurveillanceActivity.VideoSizeChanged) {
            activity.setSize(msg.arg1, msg.arg2);
        } else {
            Bundle b = msg.getData();
            switch (b.getInt("event")) {
                case 265:
                    activity.releasePlayer();
                    return;
            }
        }
    }
}
