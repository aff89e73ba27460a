/*
 * Starts dismissing the controller's progress dialog and sets loadingState to 3 meanwhile; when
 * there is no dialog, the state goes straight back to 0.
 */
package app.controller;

import app.sdk.util.Logger;

public class DismissProgressTask implements Runnable
{
	public final GarnetixController manager;

	@Override
	public void run()
	{
		try
		{
			this.manager.loadingState = 3;
			if (this.manager.progressDialog != null)
			{
				this.manager.progressDialog.dismiss();
			}
			else
			{
				// There is no dialog, so no dismiss listener will run to reset the state.
				this.manager.loadingState = 0;
			}
		}
		catch (Exception e)
		{
			Logger.debug("Dismiss ProgressDialog throw Exception : ");
			Logger.logException(e);
		}
	}

	public DismissProgressTask(GarnetixController manager)
	{
		this.manager = manager;
	}
}
