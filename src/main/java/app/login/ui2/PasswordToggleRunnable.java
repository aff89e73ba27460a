/*
 * Switches a password field between masked and visible text and swaps its right-hand icon to
 * match.
 */
package app.login.ui2;

import android.text.InputType;

import app.sdk.util.ResourceUtils;

public class PasswordToggleRunnable implements Runnable
{
	public final PasswordToggleClickListener owner;

	public PasswordToggleRunnable(final PasswordToggleClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// passwordVisible holds the state from before this run. When it is true the text is
		// currently shown, so it gets masked again and the icon goes back to hide_pass.
		if (owner.holder.passwordVisible)
		{
			owner.holder.clearIcon.setImageResource(ResourceUtils.getDrawableId(owner.context, "hide_pass"));
			owner.holder.editText
					.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		else
		{
			owner.holder.clearIcon.setImageResource(ResourceUtils.getDrawableId(owner.context, "show_pass"));
			owner.holder.editText
					.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		// Flipped last, after the input type has changed, so the next click takes the other
		// branch.
		owner.holder.passwordVisible = !owner.holder.passwordVisible;
	}

}
