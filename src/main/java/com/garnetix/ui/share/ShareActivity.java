package com.garnetix.ui.share;

import app.share.ui.ShareClickListener;
import app.sdk.util.ResourceUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garnetix.manager.ShareManager;

/**
 * Lets the player write the message of a share before it goes to the platform. The request is
 * the one ShareManager holds in ShareRequest.Holder.request; the platform's name comes in the
 * intent extra EXTRA_PLATFORM_NAME. The share button hands both, with the typed text, to
 * ShareClickListener; the close button leaves without sharing.
 */
public class ShareActivity extends Activity {

	public static final String EXTRA_PLATFORM_NAME = "platform_name";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ShareManager.ShareRequest request = ShareManager.ShareRequest.Holder.request;
		String platformName = getIntent().getStringExtra(EXTRA_PLATFORM_NAME);
		setContentView(ResourceUtils.getLayoutId(this, "garnetix_share"));
		EditText messageInput = (EditText) findViewById(ResourceUtils.getViewId(this, "share_message_edittext"));
		findViewById(ResourceUtils.getViewId(this, "share_submit_btn")).setOnClickListener(
				new ShareClickListener(this, request, messageInput, platformName));
		findViewById(ResourceUtils.getViewId(this, "share_close_btn")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
}
