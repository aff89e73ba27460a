/*
 * Shows the controller's progress dialog and sets loadingState to 1 while showing; with no dialog,
 * or on an exception, the state falls back to 0.
 */
package app.controller;

import app.sdk.util.Logger;

public class ShowProgressTask implements Runnable
{
	public final GarnetixController manager;

	@Override
	public void run()
	{
		try
		{
			this.manager.loadingState = 1;
			if (this.manager.progressDialog != null)
			{
				this.manager.progressDialog.show();
			}
			else
			{
				this.manager.loadingState = 0;
			}
		}
		catch (Exception e)
		{
			Logger.debug("Show ProgressDialog throw Exception : ");
			Logger.logException(e);
			// Reset so that a failed show does not leave the state stuck at 1.
			this.manager.loadingState = 0;
		}
	}

	public ShowProgressTask(GarnetixController manager)
	{
		this.manager = manager;
	}
}
