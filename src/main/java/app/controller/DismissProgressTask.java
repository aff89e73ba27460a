package app.controller;

import app.sdk.util.Logger;

public class DismissProgressTask implements Runnable
{
	public final PlatformController manager;

	@Override
	public void run()
	{
		try
		{
			// State 3 marks dismissing. With no dialog the state falls straight back to 0, since
			// no dismiss listener will fire.
			PlatformController.setLoadingState(this.manager, 3);
			if (PlatformController.getProgressDialog(this.manager) != null)
			{
				PlatformController.getProgressDialog(this.manager).dismiss();
			}
			else
			{
				PlatformController.setLoadingState(this.manager, 0);
			}
		}
		catch (Exception e)
		{
			Logger.debug("Dismiss ProgressDialog throw Exception : ");
			Logger.logException(e);
		}
	}

	public DismissProgressTask(PlatformController manager)
	{
		this.manager = manager;
	}
}
