/*
 * Runs a web-based authorization page and reports its outcome as an event. onCreate reads the
 * platform name and URL from the intent and loads the URL in a JavaScript-enabled WebView. The
 * WebView client and dialog cancel listener get this activity and call back through the static
 * helpers. They use them to show or dismiss the loading dialog and to end the flow. Ending always
 * goes through finishWithResult, which posts an AuthorizeEvent on the controller's event bus
 * before closing. Start and stop are also forwarded to the platform singleton.
 */
package com.garnetix.ui.authorize;

import app.authorize.AuthorizeCancelListener;
import app.authorize.AuthorizeWebViewClient;
import app.controller.GarnetixController;
import app.sdk.util.ResourceUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.garnetix.engine.GarnetixPlatform;
import com.garnetix.event.exevent.AuthorizeEvent;

public class AuthorizeActivity extends Activity
{
	public Context context;

	public Dialog loadingDialog;

	public WebView webView;

	public String platformName;

	public final void showLoadingDialog()
	{
		// Dismissing first keeps at most one tracked dialog; otherwise a second call would leave
		// the earlier dialog on screen with no reference to close it.
		dismissLoadingDialog();
		loadingDialog = new Dialog(this, ResourceUtils.getStyleId(context,"garnetix_transparent_dialog"));
		loadingDialog.setContentView(new ProgressBar(this));
		loadingDialog.setCancelable(true);
		// Cancelling the dialog while it is showing is handled by AuthorizeCancelListener, which
		// gets this activity so it can end the flow.
		loadingDialog.setOnCancelListener(new AuthorizeCancelListener(this));
		loadingDialog.show();
	}

	public final void dismissLoadingDialog()
	{
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Synchronized only serializes calls on this instance; no flag is kept, so each call posts its
	 * own event. The event is posted before the dialog is dismissed and the activity finishes.
	 */
	public final synchronized void finishWithResult(int code, String message)
	{
		GarnetixController.getInstance().getEventBus().post(new AuthorizeEvent(code, platformName, message, null));
		dismissLoadingDialog();
		finish();
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		// May be null if the extra is missing; whatever is read here goes into every
		// AuthorizeEvent this activity posts.
		platformName = getIntent().getStringExtra("PlatformName");
		String url = getIntent().getStringExtra("AuthorizeURL");

		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		webView = new WebView(this);
		webView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new AuthorizeWebViewClient(this));
		webView.setVisibility(View.VISIBLE);
		layout.addView(webView);
		setContentView(layout);
		// Loading starts only after the client is attached and the layout is set, so the client
		// sees the first page.
		webView.loadUrl(url);
	}

	@Override
	public void onStart()
	{
		GarnetixPlatform.getInstance().onActivityStart();
		super.onStart();
	}

	@Override
	public void onStop()
	{
		GarnetixPlatform.getInstance().onActivityStop();
		super.onStop();
	}

	/**
	 * Static forwarding helpers; each just calls the matching instance method on the given
	 * activity.
	 */
	public static void showLoadingDialogFor(AuthorizeActivity activity)
	{
		activity.showLoadingDialog();
	}

	public static void dismissLoadingDialogFor(AuthorizeActivity activity)
	{
		activity.dismissLoadingDialog();
	}

	public static void finishWithResultFor(AuthorizeActivity activity, int code, String message)
	{
		activity.finishWithResult(code, message);
	}

	public static WebView getWebView(AuthorizeActivity activity)
	{
		return activity.webView;
	}

	@Override
	public void onBackPressed()
	{
		// Back first walks the web history; only at its start does it cancel, posting USER_CANCEL
		// with a null message.
		if(webView.canGoBack())
		{
			webView.goBack();
		}
		else
		{
			finishWithResult(AuthorizeEvent.USER_CANCEL, null);
		}
	}

}
