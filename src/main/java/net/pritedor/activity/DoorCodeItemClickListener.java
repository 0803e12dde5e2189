/*
 * Routes a tapped list row by the static modes on DoorCodeActivity. Delete mode asks for
 * confirmation, and modify mode opens AddDoorCodeActivity with the entry under the "modify" key.
 * Otherwise DoorCodeDetailActivity opens with the entry under "detail". The tapped entry is stored
 * in selectedEntry first, and the delete confirmation later reads that field.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import net.pritedor.model.DoorCode;

/**
 * A click listener for list item.
 */
final class DoorCodeItemClickListener implements AdapterView.OnItemClickListener {
    final DoorCodeActivity activity;

    DoorCodeItemClickListener(DoorCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {

        // Assigned even when the item is null, so a null row clears any earlier selection and
        // nothing opens.
        activity.selectedEntry = (DoorCode) parent.getItemAtPosition(position);
        if (activity.selectedEntry != null) {
            // Delete mode is checked first, so it wins if both flags are set.
            if (DoorCodeActivity.deleteMode) {
                DoorCodeActivity.showDeleteConfirmDialog(activity);
            } else if (DoorCodeActivity.modifyMode) {
                // Redirect to Modify password page
                Intent intent = new Intent(DoorCodeActivity.instance,
                        AddDoorCodeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("modify", activity.selectedEntry);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                // Redirects to the details page
                Intent intent = new Intent(DoorCodeActivity.instance,
                        DoorCodeDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("detail", activity.selectedEntry);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }
}
