/*
 * Live check for a door-name field. After each edit it sets an error on the field when the trimmed
 * text is empty, or else when the raw text holds a space or newline. It only marks the field and
 * never changes the text.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import net.pritedor.util.UiHelper;

final class NomenclatureTextWatcher implements TextWatcher {
    private final EditText editText;
    private final Activity activity;

    NomenclatureTextWatcher(EditText editText, Activity activity) {
        this.editText = editText;
        this.activity = activity;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void afterTextChanged(Editable editable) {
        // Trimming first means "  " counts as empty. The space and newline check below runs only
        // when the text is not empty.
        if (editText.getText().toString().trim().length() <= 0 || editText.getText().toString().trim() == null) {
            editText.setError(UiHelper.getStringById(activity, R.string.tips_door_nomenclature_null_error));
        } else if (editText.getText().toString().contains(" ") || editText.getText().toString().contains("\n")) {
            editText.setError(UiHelper.getStringById(activity, R.string.tips_string_special_symbol));
        }
    }
}
