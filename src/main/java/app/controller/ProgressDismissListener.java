package app.controller;

import android.content.DialogInterface;

public class ProgressDismissListener implements DialogInterface.OnDismissListener
{
	public final PlatformController manager;

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// Resets state to 0 and drops the dialog, so the next text update builds a new one.
		PlatformController.setLoadingState(this.manager, 0);
		PlatformController.setProgressDialog(this.manager, null);
	}

	public ProgressDismissListener(PlatformController manager)
	{
		this.manager = manager;
	}
}
