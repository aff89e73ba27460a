/*
 * Handles the cancel button of the update prompt by finishing the controller's activity instead of
 * starting a download.
 */
package app.update;

import app.controller.GarnetixController;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener
{
	public final UpdatePromptTask prompt;

	public CancelClickListener(UpdatePromptTask prompt)
	{
		this.prompt = prompt;
	}

	@Override
	public void onClick(DialogInterface v, int i)
	{
		GarnetixController.getInstance().finishActivity();
	}
}
