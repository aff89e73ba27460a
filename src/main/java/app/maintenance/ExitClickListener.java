/*
 * A click on exit casts the activity's Application to GarnetixApplication and calls exit() on the
 * object its getInstance() returns.
 */
package app.maintenance;

import android.view.View;

import com.garnetix.engine.GarnetixApplication;
import com.garnetix.ui.SystemMaintenanceActivity;

public class ExitClickListener implements View.OnClickListener {
	public final SystemMaintenanceActivity activity;
	public ExitClickListener(SystemMaintenanceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		GarnetixApplication garnetixApplication = (GarnetixApplication) activity.getApplication();
		
		garnetixApplication.getInstance().exit();
	}
}
