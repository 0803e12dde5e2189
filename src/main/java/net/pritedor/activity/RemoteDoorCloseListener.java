/*
 * Closes the remote door screen on click by finishing RemotedoorActivity without setting a result.
 */
package net.pritedor.activity;

import android.view.View;

final class RemoteDoorCloseListener implements View.OnClickListener {
    final RemotedoorActivity activity;

    RemoteDoorCloseListener(RemotedoorActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
