/*
 * Sets the progress message on the controller's dialog and shows it, building the dialog through
 * showProgressDialog first when none exists.
 */
package app.controller;

import android.content.Context;

public class ProgressTextTask implements Runnable
{
	public final String text;
	public final Context context;
	public final GarnetixController manager;

	@Override
	public void run()
	{
		if (this.manager.progressDialog == null)
		{
			// Runs first so that a dialog exists before its text is set and it is shown.
			GarnetixController.showProgressDialog(this.manager, this.context);
		}

		this.manager.progressText.setText(this.text);
		this.manager.showProgressDialogOnMain();
	}

	public ProgressTextTask(GarnetixController manager, Context context, String text)
	{
		this.manager = manager;
		this.context = context;
		this.text = text;
	}
}
