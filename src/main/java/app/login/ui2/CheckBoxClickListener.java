/*
 * Toggles a CheckBoxView when its touch area is clicked, then tells its listener and redraws the
 * icon.
 */
package app.login.ui2;

import android.view.View;

public class CheckBoxClickListener implements View.OnClickListener
{
	public final CheckBoxView checkBox;

	public CheckBoxClickListener(final CheckBoxView checkBox)
	{
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(final View v)
	{
		checkBox.checked = !checkBox.checked;
		// The listener must already be set through setOnCheckedChangeListener, because it is
		// called with no null check; null is passed as the button because there is no real
		// CompoundButton.
		checkBox.listener.onCheckedChanged(null, checkBox.checked);
		checkBox.refreshIcon();
	}

}
