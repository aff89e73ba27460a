package app.controller;

import android.content.Context;

public class ProgressTextTask implements Runnable
{
	public final String text;
	public final Context context;
	public final PlatformController manager;

	@Override
	public void run()
	{
		// The dialog is created on first use. The text update below relies on showProgressDialog
		// having set the text view.
		if (PlatformController.getProgressDialog(this.manager) == null)
		{
			PlatformController.showProgressDialog(this.manager, this.context);
		}

		PlatformController.getProgressText(this.manager).setText(this.text);
		PlatformController.triggerShowProgress(this.manager);
	}

	public ProgressTextTask(PlatformController manager, Context context, String text)
	{
		this.manager = manager;
		this.context = context;
		this.text = text;
	}
}
