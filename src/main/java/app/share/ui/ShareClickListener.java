/*
 * Sends a share through the named third-party platform when clicked. The text typed in the input
 * becomes the request's message, and the platform is looked up by name, cast to BaseThirdPlatform
 * and given the request. After that the share screen closes.
 */
package app.share.ui;

import app.controller.GarnetixController;

import android.view.View;
import android.widget.EditText;

import com.garnetix.engine.thirdplatform.BaseThirdPlatform;
import com.garnetix.manager.ShareManager;
import com.garnetix.ui.share.ShareActivity;

public class ShareClickListener implements View.OnClickListener
{
	public final ShareActivity activity;
	public final ShareManager.ShareRequest request;
	public final EditText input;
	public final String platformName;

	public ShareClickListener(final ShareActivity activity, final ShareManager.ShareRequest request, final EditText input,
							  final String platformName)
	{
		this.activity = activity;
		this.request = request;
		this.input = input;
		this.platformName = platformName;
	}

	@Override
	public void onClick(final View v)
	{
		// Set before the request is handed over, so the typed text replaces any message the
		// request already had.
		request.setMessage(input.getText().toString());
		((BaseThirdPlatform) GarnetixController.getInstance().getThirdPlatformManager().getThirdPlatformByName(platformName))
				.requestShare(request);
		// Finishes as soon as requestShare returns, without waiting for the share's result.
		activity.finish();
	}

}
