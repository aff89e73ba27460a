package app.controller;

import android.view.Gravity;
import android.widget.Toast;

public class ToastShowTask implements Runnable
{
	public final GarnetixController manager;
	public final String message;

	@Override
	public void run()
	{
		// A single toast is created once and reused, so a new message updates the same toast.
		if (this.manager.toast == null)
		{
			this.manager.toast = Toast.makeText(this.manager.getContext(), this.message, Toast.LENGTH_SHORT);
			this.manager.toast.setGravity(Gravity.CENTER, 0, 0);
		}

		this.manager.toast.setDuration(Toast.LENGTH_SHORT);
		this.manager.toast.setText(this.message);
		this.manager.toast.show();
	}

	public ToastShowTask(GarnetixController manager, String message)
	{
		this.manager = manager;
		this.message = message;
	}
}
