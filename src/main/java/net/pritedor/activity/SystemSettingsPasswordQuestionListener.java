/*
 * Opens PasswordQuestionActivity with an explicit Intent built on SystemSettingsActivity.instance.
 * It is started through the activity passed to the constructor, and System Settings is not
 * finished.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.view.View;

/**
 * System Settings -- Set password question button listener.
 * Starts PasswordQuestionActivity.
 */
final class SystemSettingsPasswordQuestionListener implements View.OnClickListener {
    final SystemSettingsActivity activity;

    SystemSettingsPasswordQuestionListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(SystemSettingsActivity.instance, PasswordQuestionActivity.class);
        activity.startActivity(intent);
    }
}
