/*
 * Dialog button handler that builds the Intent for VideoSurveillanceActivity with the application
 * context and starts it through MainActivity. The dialog and button index are ignored.
 */
package net.pritedor.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenVideoSurveillanceListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    OpenVideoSurveillanceListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity.getApplicationContext(), VideoSurveillanceActivity.class);
        activity.startActivity(intent);
    }
}
