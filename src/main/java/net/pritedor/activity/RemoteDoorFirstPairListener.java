/*
 * Maps a click to one of the first two doors by view id. Id 0 stores door 1's code in pendingCode,
 * starts the task and flips door1Toggled; id 1 does the same for door 2 and door2Toggled. Any
 * other id is ignored.
 */
package net.pritedor.activity;

import android.view.View;

final class RemoteDoorFirstPairListener implements View.OnClickListener {
    final RemotedoorActivity activity;

    RemoteDoorFirstPairListener(RemotedoorActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        for (int i = 0; i < 2; i++) {
            if (v.getId() == i) {
                if (v.getId() == 0) {
                    activity.pendingCode = "01000000";
                    RemotedoorActivity.startRemoteDoorTask(activity);
                    activity.door1Toggled = !activity.door1Toggled;
                } else if (v.getId() == 1) {
                    activity.pendingCode = "00010000";
                    RemotedoorActivity.startRemoteDoorTask(activity);
                    activity.door2Toggled = !activity.door2Toggled;
                }
            }
        }
    }
}
