/*
 * Text watcher for an InputFieldHelper that shows or hides the helper's clear icon after each
 * edit; the other two callbacks do nothing.
 */
package app.login.ui2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class InputTextWatcher implements TextWatcher
{
	public final InputFieldHelper holder;

	public InputTextWatcher(final InputFieldHelper holder)
	{
		this.holder = holder;
	}

	/**
	 * Left empty because only the final text matters for the icon, not the edit range.
	 */
	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
	{
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
	{
	}

	@Override
	public void afterTextChanged(final Editable s)
	{
		// The clear button shows only while the field has focus and some text.
		if (holder.editText.hasFocus() && s.length() > 0)
			holder.clearIcon.setVisibility(View.VISIBLE);
		else
			holder.clearIcon.setVisibility(View.GONE);
	}
}
