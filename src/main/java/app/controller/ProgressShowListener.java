package app.controller;

import android.content.DialogInterface;

public class ProgressShowListener implements DialogInterface.OnShowListener
{
	public final PlatformController manager;

	@Override
	public void onShow(DialogInterface dialog)
	{
		// A dismiss requested before the dialog finished showing is carried out now. Otherwise
		// state 2 marks it fully shown.
		if (PlatformController.isDismissPending(this.manager))
		{
			PlatformController.setDismissPending(this.manager, false);
			PlatformController.triggerDismissProgress(this.manager);
		}
		else
		{
			PlatformController.setLoadingState(this.manager, 2);
		}
	}

	public ProgressShowListener(PlatformController manager)
	{
		this.manager = manager;
	}
}
