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

    DeleteCardClickListener(DeletenewcardActivity paramDeletenewcardActivity) {
        this.activity = paramDeletenewcardActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        String str = activity.cardNumberEdit.getText().toString().trim();
        if ((str != null) && (str.length() > 0)) {
            // Fewer than 11 characters, digits only, and a value from 1 to maxValue.
            if ((str.length() < 11) && MainActivity.isNumeric(str) && (Double.valueOf(str) >= 1.0 && Double.valueOf(str) <= activity.maxValue)) {
                // A cardCount of 0 shows the query prompt and nothing is sent.
                if (activity.cardCount == 0) {
                    Toast.makeText(DeletenewcardActivity.instance, R.string.tips_delete_card_query, Toast.LENGTH_SHORT).show();
                } else if (activity.cardId == activity.cardCount) {
                    Toast.makeText(DeletenewcardActivity.instance, R.string.tips_delete_card_banned, Toast.LENGTH_SHORT).show();
                } else if ((activity.cardId > 0) && (activity.cardId < activity.cardCount)) {
                    // The local lookup only decides whether to ask first. A match shows its name
                    // in a confirm dialog; no match starts the delete at once.
                    Personnel localPersonnel = activity.cardDatabase.getPersonnel(activity.cardNumberEdit.getText().toString().trim());
                    if (localPersonnel != null) {
                        String str2 = localPersonnel.getName();
                        activity.dialogBuilder = new AlertDialog.Builder(DeletenewcardActivity.instance);
                        // The dialog cannot be cancelled, so the user must press confirm or
                        // cancel.
                        activity.dialogBuilder.setCancelable(false);
                        activity.dialogBuilder.setTitle(UiHelper.getStringById(DeletenewcardActivity.instance, R.string.prompt));
                        activity.dialogBuilder.setMessage(String.format(UiHelper.getStringById(DeletenewcardActivity.instance, R.string.tips_delete_card_delete_permissions), str2));
                        activity.dialogBuilder.setPositiveButton(UiHelper.getStringById(DeletenewcardActivity.instance, R.string.confirm), new DeleteCardPermissionPositiveListener(this));
                        activity.dialogBuilder.setNegativeButton(UiHelper.getStringById(DeletenewcardActivity.instance, R.string.cancel), new DeleteCardPermissionNegativeListener(this));
                        activity.dialogBuilder.create();
                        activity.dialogBuilder.show();
                    } else {
                        DeletenewcardActivity.startCardDelete(activity);
                    }
                } else {
                    // Same lookup as above, but a match leads to the delete-card-number dialog.
                    Personnel localPersonnel2 = activity.cardDatabase.getPersonnel(activity.cardNumberEdit.getText().toString().trim());
                    if (localPersonnel2 != null) {
                        String str2 = localPersonnel2.getName();
                        activity.dialogBuilder = new AlertDialog.Builder(DeletenewcardActivity.instance);
                        activity.dialogBuilder.setCancelable(false);
                        activity.dialogBuilder.setTitle(UiHelper.getStringById(DeletenewcardActivity.instance, R.string.prompt));
                        activity.dialogBuilder.setMessage(String.format(UiHelper.getStringById(DeletenewcardActivity.instance, R.string.tips_delete_card_delete_card_number), str2));
                        activity.dialogBuilder.setPositiveButton(UiHelper.getStringById(DeletenewcardActivity.instance, R.string.confirm), new DeleteCardNumberPositiveListener(this));
                        activity.dialogBuilder.setNegativeButton(UiHelper.getStringById(DeletenewcardActivity.instance, R.string.cancel), new DeleteCardNumberNegativeListener(this));
                        activity.dialogBuilder.create();
                        activity.dialogBuilder.show();
                    } else {
                        DeletenewcardActivity.startCardDeleteRetry(activity);
                    }
                }
            } else {
                Toast.makeText(DeletenewcardActivity.instance, R.string.tips_delete_card_number_unreasonable, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(DeletenewcardActivity.instance, R.string.tips_delete_card_input, Toast.LENGTH_SHORT).show();
        }
    }
}
