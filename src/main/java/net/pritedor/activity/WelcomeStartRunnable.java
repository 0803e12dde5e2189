package net.pritedor.activity;

import android.content.Intent;

/**
 * Welcome screen -- Delayed runnable that starts SelectControllerActivity
 * and finishes the welcome screen.
 */
final class WelcomeStartRunnable implements Runnable {
    final WelcomePasswordSavedHandler handler;
    
    WelcomeStartRunnable(WelcomePasswordSavedHandler handler) {
        this.handler = handler;
    }

    public final void run() {
        Intent intent = new Intent(WelcomeActivity.instance, SelectControllerActivity.class);
        // Finishes the welcome screen right after starting the next one, so Back does not return
        // here.
        handler.activity.startActivity(intent);
        handler.activity.finish();
    }
}
