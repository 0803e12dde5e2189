package net.pritedor.activity;

import android.util.Log;

import net.pritedor.util.UiHelper;

/**
 * Video Surveillance -- Countdown timer runnable.
 * Decrements time counter and re-posts itself every second, dismissing
 * the progress dialog when time runs out.
 */
final class VideoSurveillanceCountdownRunnable implements Runnable {

    final VideoSurveillanceActivity activity;

    VideoSurveillanceCountdownRunnable(VideoSurveillanceActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        try {
            if (activity.time > 0) {
                // Re-posts activity.countdownRunnable one second later. With time at 3, the loader is
                // dismissed about three seconds after the first run.
                activity.countdownHandler.postDelayed(activity.countdownRunnable, 1000L);
                activity.time = activity.time - 1;
            } else {
                activity.countdownHandler.removeCallbacks(activity.countdownRunnable);
                UiHelper.dismissLoadingDialog();
            }
        } catch (Exception e) {
            Log.e(VideoSurveillanceActivity.TAG, e.getMessage());
        }
    }
}
