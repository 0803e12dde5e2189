/*
 * Handles clicks on the third and fourth door controls. Id 2 sends door 3's code and flips
 * door3Toggled, and id 3 sends door 4's code and flips door4Toggled, each after setting the
 * pendingCode that RemoteDoorOpenThread reads. Other ids are ignored.
 */
package net.pritedor.activity;

import android.view.View;

final class RemoteDoorSecondPairListener implements View.OnClickListener {
	final RemotedoorActivity activity;

	RemoteDoorSecondPairListener(RemotedoorActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		for (int i = 2; i < 4; i++) {
			if (view.getId() == i) {
				if (view.getId() == 2) {
                    activity.pendingCode = "00000100";
                    RemotedoorActivity.startRemoteDoorTask(activity);
                    activity.door3Toggled = !activity.door3Toggled;
				} else if (view.getId() == 3) {
                    activity.pendingCode = "00000001";
                    RemotedoorActivity.startRemoteDoorTask(activity);
                    activity.door4Toggled = !activity.door4Toggled;
				}

			}
		}
	}
}
