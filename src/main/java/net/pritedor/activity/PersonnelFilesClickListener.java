package net.pritedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * OnClick listener for personnel files search button.
 * Opens PersonnelFilesActivity for a result, marking the caller as the delete-card screen.
 */
final class PersonnelFilesClickListener implements View.OnClickListener {

    final DeletenewcardActivity activity;

    PersonnelFilesClickListener(DeletenewcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(DeletenewcardActivity.instance, PersonnelFilesActivity.class);
        Bundle bundle = new Bundle();
        // The "select" extra carries "deletenewcard" for PersonnelFilesActivity, and the result
        // comes back with request code 1.
        bundle.putString("select", "deletenewcard");
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1);
    }
}
