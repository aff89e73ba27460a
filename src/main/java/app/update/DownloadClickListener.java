/*
 * Handles the update prompt's confirm button: copies the version fields from the prompt's JSON
 * into an Intent, starts DownloadService with it, then finishes the activity.
 */
package app.update;

import app.controller.GarnetixController;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.garnetix.service.DownloadService;

public class DownloadClickListener implements DialogInterface.OnClickListener
{
	public final UpdatePromptTask prompt;

	@Override
	public void onClick(DialogInterface v, int i)
	{
		Context ctx = GarnetixController.getInstance().getContext();
		Intent intent = new Intent(ctx, DownloadService.class);
		// optString never returns null for a missing key, so each extra is always set, and it is a
		// string even for fields such as size and version_code.
		intent.putExtra("download_url", prompt.versionInfo.optString("download_url"));
		intent.putExtra("size", prompt.versionInfo.optString("size"));
		intent.putExtra("version_name", prompt.versionInfo.optString("version_name"));
		intent.putExtra("version_code", prompt.versionInfo.optString("version_code"));
		intent.putExtra("description", prompt.versionInfo.optString("description"));
		ctx.startService(intent);
		GarnetixController.getInstance().finishActivity();
	}

	public DownloadClickListener(UpdatePromptTask prompt)
	{
		this.prompt = prompt;
	}
}
