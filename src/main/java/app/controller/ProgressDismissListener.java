/*
 * When the dialog is dismissed, resets the controller's loadingState to 0 and drops its
 * progressDialog, so the next text update builds a new dialog.
 */
package app.controller;

import android.content.DialogInterface;

public class ProgressDismissListener implements DialogInterface.OnDismissListener
{
	public final GarnetixController manager;

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		this.manager.loadingState = 0;
		this.manager.progressDialog = null;
	}

	public ProgressDismissListener(GarnetixController manager)
	{
		this.manager = manager;
	}
}
