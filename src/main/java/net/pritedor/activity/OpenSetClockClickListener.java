/*
 * Tap handler on MainActivity that starts SettingclockActivity with no extras. MainActivity is not
 * finished, so back returns to it.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.view.View;

final class OpenSetClockClickListener implements View.OnClickListener {
    final MainActivity activity;

    OpenSetClockClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(MainActivity.instance, SettingclockActivity.class);
        activity.startActivity(intent);
    }
}
