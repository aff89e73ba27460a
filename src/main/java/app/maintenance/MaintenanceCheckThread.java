/*
 * Runs one maintenance check on its own thread. It posts the localized loading text to the
 * activity and sends a pingback whose reply goes to MaintenanceResponseHandler. Once send()
 * returns, it clears the activity's dismissed flag so the next click can start another check.
 */
package app.maintenance;

import app.api.request.PingbackSender;
import app.sdk.util.ResourceUtils;

import com.garnetix.ui.SystemMaintenanceActivity;

public class MaintenanceCheckThread extends Thread {
	public final MaintenanceClickListener owner;

	@Override
	public void run() {
		int stringLoadingId = ResourceUtils.getStringId(SystemMaintenanceActivity
				.contextOf(owner.activity), "garnetix_network_loading_loading");

		String loadingText = owner.activity.getResources().getString(
				stringLoadingId);
		SystemMaintenanceActivity.postMessage(owner.activity, loadingText);
		PingbackSender pingback = new PingbackSender(owner.activity, null, 1);
		pingback.pingbackRequest
				.setResponse(new MaintenanceResponseHandler(this));
		pingback.send();
		owner.activity.dismissed = false;
	}

	public MaintenanceCheckThread(MaintenanceClickListener owner) {
		super();
		this.owner = owner;
	}
}
