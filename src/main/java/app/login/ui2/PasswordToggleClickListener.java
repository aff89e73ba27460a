/*
 * Handles clicks on a password field's right-hand icon by posting a PasswordToggleRunnable to the
 * field; the stored context is used there to look up the icon drawables.
 */
package app.login.ui2;

import android.content.Context;
import android.view.View;

public class PasswordToggleClickListener implements View.OnClickListener
{
	public final InputFieldHelper holder;
	public final Context context;

	public PasswordToggleClickListener(final InputFieldHelper holder, final Context context)
	{
		this.holder = holder;
		this.context = context;
	}

	@Override
	public void onClick(final View v)
	{
		holder.editText.post(new PasswordToggleRunnable(this));
	}

}
