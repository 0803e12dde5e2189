/*
 * Validates the Add New Card form when Confirm is tapped and, if every check passes, calls
 * AddnewcardActivity.sendCard. The listener keeps no state of its own. It reads the card,
 * password, date and name fields and writes cardNumber, password, doorPermissionsHex and nameText
 * back onto the activity. sendCard receives only the activity, so these values travel through its
 * fields and must be set before the call.
 */
package net.pritedor.activity;

import android.view.View;
import android.widget.Toast;

import net.pritedor.util.ConvertUtils;

/**
 * "Add New Card" -- Confirm button click handler.
 * 
 * Validates card number, door permissions, date year, personnel name and
 * password length, then hands the card over to the activity.
 */
final class AddNewCardConfirmListener implements View.OnClickListener {
    final AddnewcardActivity activity;
    
    AddNewCardConfirmListener(AddnewcardActivity activity) {
        this.activity = activity;
    }

    /**
     * The checks run in a fixed order and stop at the first failure, each with its own toast: card
     * number, doors, year, name, password.
     */
    public final void onClick(View view) {
        activity.cardNumber = activity.cardEdit.getText().toString().trim();
        activity.password = activity.passwordEdit.getText().toString().trim();
        if (activity.cardNumber.length() > 0) {
            // Card number text must be under 11 characters and have a value from 1 to
            // maxCardNumber. For example, 12345 passes when maxCardNumber is at least 12345, while
            // 0 fails and any 11-digit text fails. Text that is not a number makes Double.valueOf
            // throw, and nothing here catches it.
            if (activity.cardNumber.length() < 11 &&
                    Double.valueOf(activity.cardNumber) >= 1.0 &&
                    Double.valueOf(activity.cardNumber) <= activity.maxCardNumber) {
                if (activity.doorPermissions > 0) {
                    // The year is the first four characters of the date text, so a date shorter
                    // than four characters makes substring throw. Only an upper bound is checked:
                    // 2100 is rejected and 2099 passes.
                    String yearStr = activity.dateEdit.getText().toString().trim().substring(0, 4);
                    long year = Long.parseLong(yearStr);
                    if (year > 2099L) {
                        Toast.makeText(AddnewcardActivity.instance,
                                R.string.tips_card_date_year_interval, Toast.LENGTH_SHORT).show();
                    } else {
                        // doorPermissions is sent as lowercase hex without padding: 5 becomes "5" and 12
                        // becomes "c".
                        activity.doorPermissionsHex = Long.toHexString(activity.doorPermissions);
                        System.out.println("--- DoorPermissions_String ---" + activity.doorPermissionsHex);
                        activity.nameText = activity.nameEdit.getText().toString().trim();
                        // If the name field already shows an error, focus just moves back to it,
                        // with no toast and no send.
                        if (activity.nameEdit.getError() != null) {
                            activity.nameEdit.setFocusableInTouchMode(true);
                            activity.nameEdit.requestFocus();
                        } else if (activity.nameText.length() > 9) {
                            Toast.makeText(AddnewcardActivity.instance,
                                    R.string.tips_card_personnel_name_length, Toast.LENGTH_SHORT).show();
                        } else if (activity.password.length() > 0 && activity.password != null) {
                            // A typed password of 4 to 8 characters is passed through
                            // padRightToEight and sent. Typed text of exactly FFFFFFFF is neither
                            // sent nor reported, because the empty case below sends that same
                            // text.
                            if (activity.password.length() >= 4 && activity.password.length() <= 8) {
                                if (!activity.password.equals("FFFFFFFF")) {
                                    activity.password = ConvertUtils.padRightToEight(activity.password);
                                    AddnewcardActivity.sendCard(activity);
                                }
                            } else {
                                Toast.makeText(AddnewcardActivity.instance,
                                        R.string.tips_card_psw_length, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // When no password is entered, the fixed text FFFFFFFF is sent in its
                            // place.
                            activity.password = "FFFFFFFF";
                            AddnewcardActivity.sendCard(activity);
                        }
                    }
                } else {
                    Toast.makeText(AddnewcardActivity.instance,
                            R.string.tips_card_add_door, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(AddnewcardActivity.instance,
                        R.string.tips_card_number_unreasonable, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(AddnewcardActivity.instance,
                    R.string.tips_card_not_null, Toast.LENGTH_SHORT).show();
        }
    }
}
