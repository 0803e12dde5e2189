/*
 * Tap handler on PersonnelFilesActivity that starts SDCardFileExplorerActivity with no extras.
 * Unlike the add-card listener, it does not finish the calling screen.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.view.View;

final class OpenSdCardExplorerClickListener implements View.OnClickListener {
    final PersonnelFilesActivity activity;

    OpenSdCardExplorerClickListener(PersonnelFilesActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(PersonnelFilesActivity.instance, SDCardFileExplorerActivity.class);
        activity.startActivity(intent);
    }
}
