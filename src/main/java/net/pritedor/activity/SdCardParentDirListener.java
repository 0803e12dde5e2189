package net.pritedor.activity;

import android.view.View;

final class SdCardParentDirListener implements View.OnClickListener {
    final SDCardFileExplorerActivity activity;

    SdCardParentDirListener(SDCardFileExplorerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        try {
            // Going up stops at the starting folder, topPath. Any error, such as a missing parent,
            // is silently ignored.
            if (!(activity.currentDir
                    .getCanonicalPath()).equals(activity.topPath)) {
                activity.currentDir = activity.currentDir
                        .getParentFile();
                activity.currentFiles = activity.currentDir
                        .listFiles();
                activity.showFiles(activity.currentFiles);
            }
        } catch (Exception ignored) {
        }
    }
}
