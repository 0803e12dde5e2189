/*
 * Marks an EditText with the tips_string_special_symbol error after each change when its text
 * holds a space, a newline, or a character that ConvertUtils.containsSpecialChar reports.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

final class SpecialSymbolWatcher implements TextWatcher {

    private final EditText editText;
    private final Activity activity;

    SpecialSymbolWatcher(EditText editText, Activity activity) {
        this.editText = editText;
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The space and newline tests use the untrimmed text, so a trailing space is flagged even
        // though the special-character test looks only at the trimmed text.
        if (editText.getText().toString().contains(" ")
                || editText.getText().toString().contains("\n")
                || (ConvertUtils.containsSpecialChar(editText.getText()
                        .toString().trim()))) {
            editText.setError(UiHelper.getStringById(activity,
                    R.string.tips_string_special_symbol));
        }

    }

    /**
     * The other two callbacks are empty, so only the finished text is checked.
     */
    @Override
    public void beforeTextChanged(CharSequence s,
                                  int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
    }
}
