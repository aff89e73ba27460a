/*
 * Shows the alert that reports a failed version check, on the main thread where
 * VersionCheckCallback posts it. Resource ids are looked up by name, and their strings are read
 * from the Resources held by the owning VersionCheckThread.
 */
package app.update;

import app.controller.GarnetixController;

import android.app.AlertDialog;

import app.sdk.util.ResourceUtils;

public class FailurePromptTask implements Runnable
{
	public final VersionCheckCallback host;

	@Override
	public void run()
	{
		// OK leads to FailureCancelListener, which finishes the activity, so acknowledging the
		// alert also closes the screen.
		int okRes = ResourceUtils.getResourceId(GarnetixController.getInstance().getContext(), "garnetix_checkverison_check_ok");
		int titleRes = ResourceUtils.getResourceId(GarnetixController.getInstance().getContext(), "garnetix_checkverison_check_tittle");
		int messageRes = ResourceUtils.getResourceId(GarnetixController.getInstance().getContext(), "garnetix_checkverison_faile_mesage");
		(new AlertDialog.Builder(GarnetixController.getInstance().getContext()))
			.setTitle(this.host.owner.resources.getString(titleRes))
			.setMessage(this.host.owner.resources.getString(messageRes))
			.setPositiveButton(this.host.owner.resources.getString(okRes), new FailureCancelListener(this))
			.create()
			.show();
	}

	public FailurePromptTask(VersionCheckCallback host)
	{
		this.host = host;
	}
}
