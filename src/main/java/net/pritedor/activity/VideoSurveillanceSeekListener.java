package net.pritedor.activity;

import android.widget.SeekBar;

/**
 * Video Surveillance -- Seek bar change listener.
 * 
 * On progress change from user, resumes playback (if needed) and seeks
 * libVLC to the selected time.
 */
final class VideoSurveillanceSeekListener implements SeekBar.OnSeekBarChangeListener {

    final VideoSurveillanceActivity activity;

    VideoSurveillanceSeekListener(VideoSurveillanceActivity activity) {
        this.activity = activity;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek, and progress set from code is ignored. Nothing happens until
        // mLibVLC exists.
        if (fromUser && activity.mLibVLC != null) {
            if (!activity.mLibVLC.isPlaying()) {
                activity.mLibVLC.play();
            }
            // The progress value is passed unchanged as the time for setTime.
            activity.mLibVLC.setTime(progress);
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
