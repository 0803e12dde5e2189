/*
 * Watches an EditText and, after each change, sets an error on it when the text contains a space
 * or a newline. Only afterTextChanged acts, and the text itself is never changed.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import net.pritedor.util.UiHelper;

final class NoSpaceTextWatcher
	implements TextWatcher
{
	NoSpaceTextWatcher(EditText editText, Activity activity)
	{
		super();
		input = editText;
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable)
	{
		// Example: "ab c" and "ab\n" get the tips_string_special_symbol error. A tab or other
		// whitespace does not, since only " " and "\n" are tested.
		if(input.getText().toString().contains(" ") || input.getText().toString().contains("\n"))
			input.setError(UiHelper.getStringById(activity, R.string.tips_string_special_symbol));
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count)
	{
	}

	private final EditText input;
	private final Activity activity;
}
