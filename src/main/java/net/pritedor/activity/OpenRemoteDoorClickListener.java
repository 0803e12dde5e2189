/*
 * Tap handler on MainActivity that starts RemotedoorActivity with no extras. MainActivity is not
 * finished, so back returns to it.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.view.View;

final class OpenRemoteDoorClickListener implements View.OnClickListener {
    final MainActivity activity;

    OpenRemoteDoorClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(MainActivity.instance, RemotedoorActivity.class);
        activity.startActivity(intent);
    }
}
