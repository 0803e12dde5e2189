/*
 * Calls finish on the activity given to the constructor when the view is tapped, with no other
 * step.
 */
package net.pritedor.activity;

import android.view.View;

/**
 * Video Surveillance -- Close/back button listener -- finishes the activity.
 */
final class VideoSurveillanceCloseListener implements View.OnClickListener {

    final VideoSurveillanceActivity activity;

    VideoSurveillanceCloseListener(VideoSurveillanceActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
