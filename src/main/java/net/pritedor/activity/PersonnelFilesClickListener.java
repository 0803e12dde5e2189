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

    PersonnelFilesClickListener(DeletenewcardActivity paramDeletenewcardActivity) {
        this.activity = paramDeletenewcardActivity;
    }

    @Override
    public final void onClick(View paramView) {
        Intent localIntent = new Intent(DeletenewcardActivity.instance, PersonnelFilesActivity.class);
        Bundle localBundle = new Bundle();
        // The "select" extra carries "deletenewcard" for PersonnelFilesActivity, and the result
        // comes back with request code 1.
        localBundle.putString("select", "deletenewcard");
        localIntent.putExtras(localBundle);
        activity.startActivityForResult(localIntent, 1);
    }
}
