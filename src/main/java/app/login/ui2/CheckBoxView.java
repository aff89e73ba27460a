/*
 * Builds a check box out of a plain touchable view and an ImageView. Clicks on the touchable view
 * go to CheckBoxClickListener, which flips the checked flag, and refreshIcon then swaps between
 * the normal and checked drawables.
 */
package app.login.ui2;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import app.controller.GarnetixController;

import app.sdk.util.ResourceUtils;

public class CheckBoxView
{
	public boolean checked;

	public ImageView icon;

	public CompoundButton.OnCheckedChangeListener listener;

	public CheckBoxView(final View touchable, final ImageView icon, final Boolean defaultChecked)
	{
		this.icon = icon;
		// defaultChecked is unboxed here, so it must not be null.
		checked = defaultChecked;
		touchable.setOnClickListener(new CheckBoxClickListener(this));
		// Draws the starting state at once, and no listener is called for it.
		refreshIcon();
	}


	public void refreshIcon()
	{
		// Both drawable ids are looked up by name on every refresh, using the controller's context
		// rather than the icon's.
		final int normalRes = ResourceUtils.getDrawableId(GarnetixController.getInstance().getContext(),
				"garnetix_checkbox_normal");
		final int checkedRes = ResourceUtils.getDrawableId(GarnetixController.getInstance().getContext(),
				"garnetix_checkbox_checked");

		icon.setImageResource(checked ? checkedRes : normalRes);
	}


	public void setOnCheckedChangeListener(final CompoundButton.OnCheckedChangeListener listener)
	{
		this.listener = listener;
	}
}
