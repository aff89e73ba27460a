/*
 * Receives the version-check result. An available update is posted to the main thread as an update
 * prompt, and a failure is posted as an error alert. An up-to-date result reports status 0
 * straight to the platform's init callback.
 */
package app.update;

import app.api.request.CheckVersionRequest;
import app.controller.GarnetixController;

import app.sdk.util.Logger;

import org.json.JSONObject;

public class VersionCheckCallback extends CheckVersionRequest
{
	public final VersionCheckThread owner;

	@Override
	public void onUpdateAvailable(JSONObject versionInfo)
	{
		Logger.debug("onNewVersion : " + versionInfo);
		GarnetixController.getInstance().postOnMain(new UpdatePromptTask(this, versionInfo));
	}

	@Override
	public void onLatestVersion()
	{
		Logger.info("onLastestVersion");
		// Only this path reports init completion; the other two show dialogs instead.
		if (this.owner.platform.callback != null)
		{
			this.owner.platform.callback.onPlatformInitComplete(0);
		}
	}

	@Override
	public void onCheckVersionFailed(int result, String reason)
	{
		Logger.info("onCheckVersionFailed : " + result);
		GarnetixController.getInstance().postOnMain(new FailurePromptTask(this));
	}

	public VersionCheckCallback(VersionCheckThread owner)
	{
		super();
		this.owner = owner;
	}
}
