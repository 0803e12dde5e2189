/*
 * On click, hands the explorer's static navigationView to the activity's clearTopWindow; the
 * listener keeps no state of its own.
 */
package net.pritedor.activity;

import android.view.View;

final class SdCardCloseListener implements View.OnClickListener {
    final SDCardFileExplorerActivity activity;

    SdCardCloseListener(SDCardFileExplorerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.clearTopWindow(SDCardFileExplorerActivity.navigationView);
    }
}
