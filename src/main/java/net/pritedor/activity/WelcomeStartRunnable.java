package net.pritedor.activity;

import android.content.Intent;

/**
 * Welcome screen -- Delayed runnable that starts SelectControllerActivity
 * and finishes the welcome screen.
 */
final class WelcomeStartRunnable implements Runnable {
    final WelcomePasswordQuestionHandler activity;
    
    WelcomeStartRunnable(WelcomePasswordQuestionHandler wh) {
        this.activity = wh;
    }

    public final void run() {
        Intent intent = new Intent(WelcomeActivity.instance, SelectControllerActivity.class);
        // Finishes the welcome screen right after starting the next one, so Back does not return
        // here.
        activity.activity.startActivity(intent);
        activity.activity.finish();
    }
}
