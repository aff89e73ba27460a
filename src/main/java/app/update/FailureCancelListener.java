/*
 * Handles the OK button of the version-check failure alert by finishing the controller's activity;
 * the owning prompt task is only stored.
 */
package app.update;

import app.controller.GarnetixController;

import android.content.DialogInterface;

public class FailureCancelListener implements DialogInterface.OnClickListener
{
	public final FailurePromptTask host;

	public FailureCancelListener(FailurePromptTask owner)
	{
		this.host = owner;
	}

	@Override
	public void onClick(DialogInterface v, int i)
	{
		GarnetixController.getInstance().finishActivity();
	}
}
