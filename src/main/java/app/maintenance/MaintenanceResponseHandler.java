/*
 * Handles the pingback reply of a maintenance check. The activity is reached through the thread's
 * owner. JSON data goes to SystemMaintenanceActivity.handleResponse, and a reply with no data
 * finishes the activity.
 */
package app.maintenance;

import com.garnetix.network.Response;
import com.garnetix.ui.SystemMaintenanceActivity;

import org.json.JSONObject;

public class MaintenanceResponseHandler implements Response {
	public final MaintenanceCheckThread checkThread;
	@Override
	public void onResponse(Result result) {
		JSONObject json = result.getData();
		if (json != null) {
			SystemMaintenanceActivity.handleResponse(
					checkThread.owner.activity, json);
		} else {
			checkThread.owner.activity.finish();
		}
	}

	public MaintenanceResponseHandler(MaintenanceCheckThread checkThread) {
		this.checkThread = checkThread;
	}
}
