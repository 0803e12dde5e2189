/*
 * Tap handler on MainActivity that starts DeletenewcardActivity with no extras. MainActivity stays
 * open beneath it on the back stack.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.view.View;

final class OpenDeleteNewCardClickListener implements View.OnClickListener {
    final MainActivity activity;

    OpenDeleteNewCardClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(MainActivity.instance, DeletenewcardActivity.class);
        activity.startActivity(intent);
    }
}
