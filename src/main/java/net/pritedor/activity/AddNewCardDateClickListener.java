/*
 * Opens a date and time picker over the new-card screen's date field when that field is clicked,
 * seeding it with the activity's dateText.
 */
package net.pritedor.activity;

import android.view.View;

import net.pritedor.util.DateTimePicker;

/**
 * "Add New Card" -- Date field click handler.
 * 
 * Creates a DateTimePicker for the current date text and shows it on the date field.
 */
final class AddNewCardDateClickListener implements View.OnClickListener {
    /**
     * Supplies dateText and the dateEdit view, while the picker's context is the static
     * AddnewcardActivity.instance.
     */
    final AddnewcardActivity activity;
    
    AddNewCardDateClickListener(AddnewcardActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Reads dateText at click time, so the picker always starts from the activity's latest
        // value.
        new DateTimePicker(AddnewcardActivity.instance, activity.dateText).showDateTimePicker(activity.dateEdit);
    }
}
