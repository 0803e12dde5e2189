/*
 * Starts a door command for the clicked view. Id 0 sets door 1's code and flips door1Toggled, and
 * id 1 sets door 2's code and flips door2Toggled.
 */
package net.pritedor.activity;

import android.view.View;

final class RemoteDoorFirstPairCopyListener implements View.OnClickListener {
    final RemotedoorActivity activity;

    RemoteDoorFirstPairCopyListener(RemotedoorActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View clickedView) {
        // The loop compares the id with 0 and then 1, so each click fires at most one command and
        // any other id does nothing.
        for (int index = 0; index < 2; index++) {
            if (clickedView.getId() == index) {
                if (clickedView.getId() == 0) {
                    activity.pendingCode = "01000000";
                    RemotedoorActivity.startRemoteDoorTask(activity);
                    activity.door1Toggled = !activity.door1Toggled;
                } else if (clickedView.getId() == 1) {
                    activity.pendingCode = "00010000";
                    RemotedoorActivity.startRemoteDoorTask(activity);
                    activity.door2Toggled = !activity.door2Toggled;
                }
            }
        }
    }
}
