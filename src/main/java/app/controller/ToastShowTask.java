package app.controller;

import android.widget.Toast;

public class ToastShowTask implements Runnable
{
	public final PlatformController manager;
	public final String message;

	@Override
	public void run()
	{
		// A single toast is created once and reused, so a new message updates the same toast.
		// Duration 0 is Toast.LENGTH_SHORT.
		if (PlatformController.getToast(this.manager) == null)
		{
			PlatformController.setToast(this.manager, Toast.makeText(this.manager.getContext(), this.message, Toast.LENGTH_SHORT));
			PlatformController.getToast(this.manager).setGravity(17, 0, 0);
		}

		PlatformController.getToast(this.manager).setDuration(0);
		PlatformController.getToast(this.manager).setText(this.message);
		PlatformController.getToast(this.manager).show();
	}

	public ToastShowTask(PlatformController manager, String message)
	{
		this.manager = manager;
		this.message = message;
	}
}
