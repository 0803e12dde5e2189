/*
 * Click listener that finishes the DoorstateActivity passed to its constructor, closing that
 * screen.
 */
package net.pritedor.activity;

import android.view.View;

final class StateFinishClickListener implements View.OnClickListener {
    final DoorstateActivity activity;

    StateFinishClickListener(DoorstateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
