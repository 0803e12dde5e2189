/*
 * After each text change, sets an error message on the watched EditText when its text holds a
 * space, a line break or a character that containsSpecialChar reports. The before-change and
 * on-change callbacks do nothing.
 */
package net.pritedor.activity;

import static net.pritedor.util.ConvertUtils.containsSpecialChar;
import static net.pritedor.util.UiHelper.getStringById;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class SpecialSymbolWatcher2 implements TextWatcher{
	private final EditText editText;
	private final Activity activity;
	
	SpecialSymbolWatcher2(EditText editText,Activity activity){
		this.editText = editText;
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable editable) {
		// The space and line break tests use the raw text, while containsSpecialChar gets the
		// trimmed text. Leading or trailing spaces are therefore caught by the first test.
		if (  editText.getText().toString().contains(" ")
				|| editText.getText().toString().contains("\n")
				|| containsSpecialChar(editText.getText()
						.toString().trim())) {
			// The message is looked up through the activity given to the constructor.
			editText.setError(getStringById(activity, R.string.tips_string_special_symbol));
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {}
}
