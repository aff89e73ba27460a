/*
 * Sets a fixed text on the activity's message view when run. Because it touches a view, it has to
 * run on the thread that owns that view.
 */
package app.maintenance;

import android.widget.TextView;

import com.garnetix.ui.SystemMaintenanceActivity;

public class UpdateTextRunnable implements Runnable {
	public final SystemMaintenanceActivity activity;
	public final String text;

	@Override
	public void run() {
		TextView message = SystemMaintenanceActivity.messageViewOf(activity);
		message.setText(text);
	}

	public UpdateTextRunnable(SystemMaintenanceActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}
}
