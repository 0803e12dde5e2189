/*
 * Runs on the welcome screen after a lock password is stored. If UiHelper.lockPassword is
 * non-empty, it toasts success and schedules a WelcomeStartRunnable, built with this handler,
 * through a new Handler on the current thread's looper.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

/**
 * Welcome screen -- Handler signalled once the first lock password is saved.
 * 
 * On success: shows toast and posts delayed start-activity runnable.
 */
final class WelcomePasswordSavedHandler extends Handler {
    final WelcomeActivity activity;
    
    WelcomePasswordSavedHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // A null lockPassword throws here and is only logged, so neither the toast nor the
            // delayed start follows.
            if (UiHelper.lockPassword.length() > 0) {
                Toast.makeText(WelcomeActivity.instance,
                        R.string.tips_psw_question_setting_success,
                        Toast.LENGTH_SHORT).show();
                // Starts the next screen one second after the toast. Nothing happens while
                // lockPassword is empty.
                new Handler().postDelayed(new WelcomeStartRunnable(this), 1000L);
            }
        } catch (Exception e) {
            // Failures from the toast or the scheduling are logged under the welcome screen's tag
            // and not retried.
            Log.e(WelcomeActivity.logTag, e.getMessage());
        }
    }
}
