/*
 * Empties an InputFieldHelper's text field when its right-hand icon is clicked, and leaves the
 * clearing itself to ClearTextRunnable, which is posted on the field.
 */
package app.login.ui2;

import android.view.View;

public class ClearClickListener implements View.OnClickListener
{
	public final InputFieldHelper holder;

	public ClearClickListener(final InputFieldHelper holder)
	{
		this.holder = holder;
	}

	@Override
	public void onClick(final View v)
	{
		holder.editText.post(new ClearTextRunnable(this));
	}

}
