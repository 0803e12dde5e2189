/*
 * Tap handler on MainActivity that starts DoorstateActivity with no extras. MainActivity is not
 * finished, so back returns to it.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.view.View;

final class OpenDoorStateClickListener implements View.OnClickListener {
    final MainActivity activity;

    OpenDoorStateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(MainActivity.instance, DoorstateActivity.class);
        activity.startActivity(intent);
    }
}
