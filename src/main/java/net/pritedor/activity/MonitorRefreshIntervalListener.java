/*
 * Handles the confirm button of the refresh-interval dialog. It reads one or two characters,
 * stores them as the shared UiHelper.refreshInterval and accepts only 5 to 60. On success it calls
 * allowDialogClose and saveRefreshRate, then posts a message to the activity's
 * monitorSuccessHandler. On failure it calls keepDialogOpen and shows a toast.
 */
package net.pritedor.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

/**
 * System Settings -- Monitor refresh interval confirmation listener.
 * 
 * Validates range 5-60, then saves the interval.
 */
final class MonitorRefreshIntervalListener implements DialogInterface.OnClickListener {
    final SystemSettingsActivity activity;
    private final EditText inputField;

    MonitorRefreshIntervalListener(SystemSettingsActivity activity, EditText inputField) {
        this.activity = activity;
        this.inputField = inputField;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.refreshRateInput = inputField.getText().toString().trim();
        // Requiring a length of 1 or 2 rules out empty input and anything of three or more
        // characters. So 100 fails here with the frequency-error toast, not the range toast.
        if (activity.refreshRateInput.length() > 0 && activity.refreshRateInput.length() < 3) {
            // refreshInterval is written before the range check, so a rejected value still remains in
            // it. Non-digit text throws, and nothing here catches it.
            UiHelper.refreshInterval = Integer.parseInt(activity.refreshRateInput);
            if (UiHelper.refreshInterval <= 4 || UiHelper.refreshInterval > 60) {
                SystemSettingsActivity.keepDialogOpen(dialog);
                Toast.makeText(SystemSettingsActivity.instance,
                        R.string.tips_system_setting_nonitor_refresh_unreasonable,
                        Toast.LENGTH_SHORT).show();
            } else {
                SystemSettingsActivity.allowDialogClose(dialog);
                SystemSettingsActivity.saveRefreshRate(SystemSettingsActivity.instance);
                // The success handler reads UiHelper.refreshInterval again, so it sees the value
                // just saved.
                activity.monitorSuccessHandler.sendMessage(activity.monitorSuccessHandler.obtainMessage());
            }
        } else {
            SystemSettingsActivity.keepDialogOpen(dialog);
            Toast.makeText(SystemSettingsActivity.instance,
                    R.string.tips_system_setting_nonitor_refresh_frequency_error,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
