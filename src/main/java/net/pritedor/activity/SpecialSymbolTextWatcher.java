/*
 * Marks an EditText with the special-symbol error after each edit. This happens when the raw text
 * holds a space or newline, or when ConvertUtils.containsSpecialChar reports a match on the
 * trimmed text. It only sets the error and never changes the text, and the two empty callbacks
 * exist because TextWatcher requires them.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

final class SpecialSymbolTextWatcher implements TextWatcher {
    private final EditText editText;
    private final Activity activity;

    SpecialSymbolTextWatcher(EditText editText, Activity activity) {
        this.editText = editText;
        this.activity = activity;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void afterTextChanged(Editable editable) {
        if (editText.getText().toString().contains(" ") || editText.getText().toString().contains("\n")
                || ConvertUtils.containsSpecialChar(editText.getText().toString().trim())) {
            editText.setError(UiHelper.getStringById(activity, R.string.tips_string_special_symbol));
        }
    }
}
