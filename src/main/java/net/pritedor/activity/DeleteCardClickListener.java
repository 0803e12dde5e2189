/*
 * Runs when the delete confirm button is pressed and chooses between two deletions, using the
 * typed card number and the permission values on the activity. The input is checked first. Then
 * queriedDoorPermissions, filled by an earlier query, is compared with doorPermissions to choose
 * between reducing the card's door permissions and deleting the card number. If the local
 * personnel database knows the card, a confirm dialog naming the person starts the chosen delete
 * through its positive listener; otherwise the delete starts at once.
 */
package net.pritedor.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import net.pritedor.model.Personnel;
import net.pritedor.util.UiHelper;

/**
 * Main click listener for the delete card confirm button.
 * Validates the card number, checks the queried card state and, when a
 * matching local record exists, asks for confirmation before deleting
 * the permission or the card number.
 */
final class DeleteCardClickListener implements View.OnClickListener {

    final DeletenewcardActivity activity;

    DeleteCardClickListener(DeletenewcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // The text is trimmed, so input of only spaces counts as empty and shows the input prompt.
        String cardNumber = activity.cardNumberEdit.getText().toString().trim();
        if ((cardNumber != null) && (cardNumber.length() > 0)) {
            // Fewer than 11 characters, digits only, and a value from 1 to maxCardNumber.
            if ((cardNumber.length() < 11) && MainActivity.isNumeric(cardNumber) && (Double.valueOf(cardNumber) >= 1.0 && Double.valueOf(cardNumber) <= activity.maxCardNumber)) {
                // A queriedDoorPermissions of 0 shows the query prompt and nothing is sent.
                if (activity.queriedDoorPermissions == 0) {
                    Toast.makeText(DeletenewcardActivity.instance, R.string.tips_delete_card_query, Toast.LENGTH_SHORT).show();
                } else if (activity.doorPermissions == activity.queriedDoorPermissions) {
                    // When doorPermissions equals queriedDoorPermissions only the banned toast is
                    // shown and nothing is sent.
                    Toast.makeText(DeletenewcardActivity.instance, R.string.tips_delete_card_banned, Toast.LENGTH_SHORT).show();
                } else if ((activity.doorPermissions > 0) && (activity.doorPermissions < activity.queriedDoorPermissions)) {
                    // Reached when doorPermissions is above 0 and below queriedDoorPermissions,
                    // for example queried 15 with 3 selected, which leads to deleting permissions.
                    // The lookup uses the trimmed text again.
                    Personnel personnel = activity.personnelDatabase.getPersonnel(activity.cardNumberEdit.getText().toString().trim());
                    if (personnel != null) {
                        String name = personnel.getName();
                        // The builder is kept on the activity and made non-cancelable, so only its
                        // two buttons close the dialog.
                        activity.dialogBuilder = new AlertDialog.Builder(DeletenewcardActivity.instance);
                        activity.dialogBuilder.setCancelable(false);
                        activity.dialogBuilder.setTitle(UiHelper.getStringById(DeletenewcardActivity.instance, R.string.prompt));
                        activity.dialogBuilder.setMessage(String.format(UiHelper.getStringById(DeletenewcardActivity.instance, R.string.tips_delete_card_delete_permissions), name));
                        // Confirm calls startDoorPermissionDelete; cancel does nothing.
                        activity.dialogBuilder.setPositiveButton(UiHelper.getStringById(DeletenewcardActivity.instance, R.string.confirm), new DeleteCardPermissionPositiveListener(this));
                        activity.dialogBuilder.setNegativeButton(UiHelper.getStringById(DeletenewcardActivity.instance, R.string.cancel), new DeleteCardPermissionNegativeListener(this));
                        activity.dialogBuilder.create();
                        activity.dialogBuilder.show();
                    } else {
                        // With no local record there is no name to show, so the permission delete
                        // starts without asking.
                        DeletenewcardActivity.startDoorPermissionDelete(activity);
                    }
                } else {
                    // Reached when doorPermissions is 0 or above queriedDoorPermissions; for
                    // example queried 15 with 0 selected deletes the card number.
                    Personnel personnel = activity.personnelDatabase.getPersonnel(activity.cardNumberEdit.getText().toString().trim());
                    if (personnel != null) {
                        String name = personnel.getName();
                        activity.dialogBuilder = new AlertDialog.Builder(DeletenewcardActivity.instance);
                        activity.dialogBuilder.setCancelable(false);
                        activity.dialogBuilder.setTitle(UiHelper.getStringById(DeletenewcardActivity.instance, R.string.prompt));
                        activity.dialogBuilder.setMessage(String.format(UiHelper.getStringById(DeletenewcardActivity.instance, R.string.tips_delete_card_delete_card_number), name));
                        // Confirm calls startCardNumberDelete; cancel does nothing.
                        activity.dialogBuilder.setPositiveButton(UiHelper.getStringById(DeletenewcardActivity.instance, R.string.confirm), new DeleteCardNumberPositiveListener(this));
                        activity.dialogBuilder.setNegativeButton(UiHelper.getStringById(DeletenewcardActivity.instance, R.string.cancel), new DeleteCardNumberNegativeListener(this));
                        activity.dialogBuilder.create();
                        activity.dialogBuilder.show();
                    } else {
                        // With no local record the card number delete starts without a dialog.
                        DeletenewcardActivity.startCardNumberDelete(activity);
                    }
                }
            } else {
                // For example "0" fails the lower bound and an 11-digit entry fails the length
                // check.
                Toast.makeText(DeletenewcardActivity.instance, R.string.tips_delete_card_number_unreasonable, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(DeletenewcardActivity.instance, R.string.tips_delete_card_input, Toast.LENGTH_SHORT).show();
        }
    }
}
