/*
 * Tap handler on MainActivity that starts DeviceinformationActivity with no extras. MainActivity
 * is not finished, so back returns to it.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.view.View;

final class OpenDeviceInfoClickListener implements View.OnClickListener {
    final MainActivity activity;

    OpenDeviceInfoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(MainActivity.instance, DeviceinformationActivity.class);
        activity.startActivity(intent);
    }
}
