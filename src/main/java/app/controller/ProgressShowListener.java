/*
 * When the progress dialog appears, either runs a dismiss requested while it was still opening or
 * marks loadingState as 2.
 */
package app.controller;

import android.content.DialogInterface;

public class ProgressShowListener implements DialogInterface.OnShowListener
{
	public final GarnetixController manager;

	@Override
	public void onShow(DialogInterface dialog)
	{
		if (this.manager.dismissPending)
		{
			// Cleared before dismissing so the pending request runs only once.
			this.manager.dismissPending = false;
			this.manager.dismissProgressOnMain();
		}
		else
		{
			this.manager.loadingState = 2;
		}
	}

	public ProgressShowListener(GarnetixController manager)
	{
		this.manager = manager;
	}
}
