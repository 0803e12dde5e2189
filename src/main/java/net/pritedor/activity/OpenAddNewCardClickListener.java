/*
 * Opens AddnewcardActivity from MainActivity with the extra "Verification" set to "Main", while
 * the personnel-screen listener passes "ADD". MainActivity is not finished.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class OpenAddNewCardClickListener implements View.OnClickListener {
    final MainActivity activity;

    OpenAddNewCardClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(MainActivity.instance, AddnewcardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Verification", "Main");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
