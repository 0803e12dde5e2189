/*
 * Closes the data monitoring screen when its view is clicked, by finishing the
 * DatamonitoringActivity it was built with.
 */
package net.pritedor.activity;

import android.view.View;

final class DatamonitoringBackListener implements View.OnClickListener {

    final DatamonitoringActivity activity;

    DatamonitoringBackListener(DatamonitoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
