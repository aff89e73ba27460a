/*
 * Ends a flashStatus period by hiding the status icon. The clear icon comes back only when the
 * field is focused and not empty, which is the same rule PasswordFocusListener uses.
 */
package app.login.ui2;

import android.view.View;

public class StatusResetRunnable implements Runnable
{
	public final InputFieldHelper holder;

	public StatusResetRunnable(final InputFieldHelper holder)
	{
		this.holder = holder;
	}

	@Override
	public void run()
	{
		holder.statusIcon.setVisibility(View.GONE);
		if (holder.editText.hasFocus() && holder.editText.getText().length() > 0)
			holder.clearIcon.setVisibility(View.VISIBLE);
		else
			holder.clearIcon.setVisibility(View.GONE);
	}
}
