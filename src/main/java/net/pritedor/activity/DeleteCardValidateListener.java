package net.pritedor.activity;

import android.view.View;
import android.widget.Toast;

/**
 * OnClick listener for delete card number validation button.
 * Validates card number range, clears previous query result,
 * and initiates a card existence query.
 */
final class DeleteCardValidateListener implements View.OnClickListener {

    final DeletenewcardActivity activity;

    DeleteCardValidateListener(DeletenewcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Blank text counts as empty, as on the confirm button.
        if (activity.cardNumberEdit.getText().toString().trim().length() > 0) {
            // Same limits as the confirm button: fewer than 11 characters, digits only, and a
            // value from 1 to maxCardNumber.
            if ((activity.cardNumberEdit.getText().toString().trim().length() < 11) && MainActivity.isNumeric(activity.cardNumberEdit.getText().toString().trim()) && (Double.valueOf(activity.cardNumberEdit.getText().toString().trim()) >= 1.0 && Double.valueOf(activity.cardNumberEdit.getText().toString()) <= activity.maxCardNumber)) {
                System.out.println("--- DeleteNewCard_Lable.getChildCount() ---" + activity.labelLayout.getChildCount());
                // Labels from an earlier query are removed before a new one, so results don't mix.
                // Both branches end in the same query start.
                if (activity.labelLayout.getChildCount() <= 0) {
                    DeletenewcardActivity.startCardQuery(activity);
                } else {
                    activity.labelLayout.removeAllViews();
                    System.out.println("--- DeleteNewCard_Lable.getChildCount()2 ---" + activity.labelLayout.getChildCount());
                    DeletenewcardActivity.startCardQuery(activity);
                }
            } else {
                Toast.makeText(DeletenewcardActivity.instance, R.string.tips_delete_card_number_unreasonable, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(DeletenewcardActivity.instance, R.string.tips_delete_card_number_null_unreasonable, Toast.LENGTH_SHORT).show();
        }
    }
}
