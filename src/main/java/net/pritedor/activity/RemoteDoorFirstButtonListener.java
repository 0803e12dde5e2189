/*
 * Sends the door 1 command when the view with id 0 is clicked. The code goes into pendingCode,
 * which RemoteDoorOpenThread appends after "00000004" in the command data.
 */
package net.pritedor.activity;

import android.view.View;

final class RemoteDoorFirstButtonListener implements View.OnClickListener {
    final RemotedoorActivity activity;

    RemoteDoorFirstButtonListener(RemotedoorActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Only view id 0 reacts; the flag flips right after startRemoteDoorTask returns.
        if (v.getId() == 0) {
            activity.pendingCode = "01000000";
            RemotedoorActivity.startRemoteDoorTask(activity);
            activity.door1Toggled = !activity.door1Toggled;
        }
    }
}
