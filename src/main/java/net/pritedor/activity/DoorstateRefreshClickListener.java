/*
 * Click listener that reloads door states by calling loadStates on the DoorstateActivity it was
 * given.
 */
package net.pritedor.activity;

import android.view.View;

final class DoorstateRefreshClickListener implements View.OnClickListener {
    final DoorstateActivity activity;

    DoorstateRefreshClickListener(DoorstateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadStates();
    }
}
