/*
 * Opens AddnewcardActivity with the extra "Verification" set to "ADD", then finishes
 * PersonnelFilesActivity. The card screen therefore replaces this screen instead of opening above
 * it.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class OpenAddCardAndFinishClickListener implements View.OnClickListener {
    final PersonnelFilesActivity activity;

    OpenAddCardAndFinishClickListener(PersonnelFilesActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(PersonnelFilesActivity.instance, AddnewcardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Verification", "ADD");
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
    }
}
