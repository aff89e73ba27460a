/*
 * Uses the activity's dismissed flag as a busy marker. A click while the flag is true is ignored;
 * otherwise the flag is set and a MaintenanceCheckThread is started.
 */
package app.maintenance;

import android.view.View;

import com.garnetix.ui.SystemMaintenanceActivity;

public class MaintenanceClickListener implements View.OnClickListener {
	public final SystemMaintenanceActivity activity;

	@Override
	public void onClick(View view) {
		if (activity.dismissed) {
			return;
		}

		activity.dismissed = true;
		MaintenanceCheckThread thread = new MaintenanceCheckThread(this);
		thread.start();
	}

	public MaintenanceClickListener(SystemMaintenanceActivity activity) {
		this.activity = activity;
	}
}
