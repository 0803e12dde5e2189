/*
 * Click handler that finishes the PersonnelFilesActivity it was built with, closing that screen
 * when the view is tapped.
 */
package net.pritedor.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final PersonnelFilesActivity activity;

    FinishClickListener(PersonnelFilesActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
