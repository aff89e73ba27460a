/*
 * Runs from the field's message queue and empties the owning listener's EditText.
 */
package app.login.ui2;

public class ClearTextRunnable implements Runnable
{
	public final ClearClickListener owner;

	public ClearTextRunnable(final ClearClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.holder.editText.setText("");
	}
}
