package app.controller;

import app.sdk.util.Logger;

public class ShowProgressTask implements Runnable
{
	public final PlatformController manager;

	@Override
	public void run()
	{
		try
		{
			// State 1 marks showing until the show listener sets 2. With no dialog, or if show
			// throws, the state returns to 0.
			PlatformController.setLoadingState(this.manager, 1);
			if (PlatformController.getProgressDialog(this.manager) != null)
			{
				PlatformController.getProgressDialog(this.manager).show();
			}
			else
			{
				PlatformController.setLoadingState(this.manager, 0);
			}
		}
		catch (Exception e)
		{
			Logger.debug("Show ProgressDialog throw Exception : ");
			Logger.logException(e);
			PlatformController.setLoadingState(this.manager, 0);
		}
	}

	public ShowProgressTask(PlatformController manager)
	{
		this.manager = manager;
	}
}
