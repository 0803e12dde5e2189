/*
 * On each message, creates a new Handler and posts a LaunchControllerTask built with this handler
 * one second later. The new Handler is bound to the looper of the thread running handleMessage.
 * Errors are logged under WelcomeActivity.logTag.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Welcome screen -- A handler that posts a delayed task one second later.
 */
final class WelcomeDelayHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeDelayHandler(WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            new Handler().postDelayed(new LaunchControllerTask(this), 1000L);
        } catch (Exception e) {
            Log.e(WelcomeActivity.logTag, e.getMessage());
        }
    }
}
