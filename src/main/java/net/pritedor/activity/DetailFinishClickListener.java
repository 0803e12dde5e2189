/*
 * Click listener that finishes the DoorCodeDetailActivity passed to its constructor.
 */
package net.pritedor.activity;

import android.view.View;

final class DetailFinishClickListener implements View.OnClickListener {
    final DoorCodeDetailActivity activity;

    DetailFinishClickListener(DoorCodeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
