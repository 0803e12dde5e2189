/*
 * Tap handler on MainActivity that starts SecuritysettingsActivity with no extras. MainActivity
 * remains open beneath it on the back stack.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.view.View;

final class OpenSecuritySettingsClickListener implements View.OnClickListener {
    final MainActivity activity;

    OpenSecuritySettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(MainActivity.instance, SecuritysettingsActivity.class);
        activity.startActivity(intent);
    }
}
