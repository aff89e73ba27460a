/*
 * Shows the update-available dialog on the main thread. Confirm passes versionInfo to
 * DownloadClickListener, which starts the download service, and cancel finishes the activity.
 * Texts are looked up by resource name and read from the owning VersionCheckThread's Resources.
 */
package app.update;

import app.controller.GarnetixController;

import android.app.AlertDialog;

import org.json.JSONObject;

import app.sdk.util.ResourceUtils;

public class UpdatePromptTask implements Runnable
{
	public final VersionCheckCallback host;
	/**
	 * Read by DownloadClickListener through its prompt field to fill the download Intent.
	 */
	public final JSONObject versionInfo;

	@Override
	public void run()
	{
		int updateRes = ResourceUtils.getResourceId(GarnetixController.getInstance().getContext(), "garnetix_checkverison_check_update");
		int titleRes = ResourceUtils.getResourceId(GarnetixController.getInstance().getContext(), "garnetix_checkverison_check_tittle");
		int messageRes = ResourceUtils.getResourceId(GarnetixController.getInstance().getContext(), "garnetix_checkverison_check_message");
		int cancelRes = ResourceUtils.getResourceId(GarnetixController.getInstance().getContext(), "garnetix_checkverison_check_cancle");
		AlertDialog dialog = (new AlertDialog.Builder(GarnetixController.getInstance().getContext()))
			.setTitle(host.owner.resources.getString(titleRes))
			.setMessage(host.owner.resources.getString(messageRes))
			.setPositiveButton(host.owner.resources.getString(updateRes), new DownloadClickListener(this))
			.setNegativeButton(host.owner.resources.getString(cancelRes), new CancelClickListener(this))
			.create();
		dialog.show();
	}

	/**
	 * info is stored as given and read later, when a button is pressed.
	 */
	public UpdatePromptTask(VersionCheckCallback host, JSONObject info)
	{
		this.host = host;
		this.versionInfo = info;
	}
}
