/*
 * Shows a payment page for one order in a WebView and reports the result as a PaymentEvent.
 * onCreate marks a payment as pending and builds the page. The order id comes from the intent and
 * the product id from the static paymentRequest, which must be set before launch. The WebView
 * client, close button and back key end the flow through the three finish methods. The first call
 * to any of them posts its event, and every call clears paymentRequest and closes the activity.
 */
package com.garnetix.ui.payment;

import app.controller.GarnetixController;
import app.controller.ServerSettings;
import app.payment.ui.BackClickListener;
import app.payment.ui.PaymentWebViewClient;
import app.sdk.util.ResourceUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.garnetix.event.PaymentEvent;
import com.garnetix.manager.PaymentManager;

@SuppressLint("SetJavaScriptEnabled")
public class PaymentActivity extends Activity
{
	public WebView webView;
	/**
	 * Guards against duplicate events: whichever finish method runs first clears it, so later
	 * calls post nothing.
	 */
	public boolean paymentPending = false;
	public String orderId;
	/**
	 * Static, so shared across instances; setupWebView reads the product id from it, so it must be
	 * non-null when the activity is created.
	 */
	public static PaymentManager.PaymentRequest paymentRequest;
	public String productId;
	
	public final void finishWithSuccess()
	{
		if(paymentPending)
		{
			paymentPending = false;
			// Only success carries the order and product ids; failure and cancel post nulls.
			PaymentEvent event = new PaymentEvent(PaymentEvent.SUCCESS, orderId, productId);
			GarnetixController.getInstance().getEventBus().post(event);
		}
		// Cleared whether or not an event was posted.
		paymentRequest = null;
		finish();
	}

	public final void finishWithFailure()
	{
		if(paymentPending)
		{
			paymentPending = false;
			PaymentEvent event = new PaymentEvent(PaymentEvent.FAILED, null, null);
			GarnetixController.getInstance().getEventBus().post(event);
		}
		paymentRequest = null;
		finish();
	}

	public final void finishWithCancel()
	{
		if(paymentPending)
		{
			paymentPending = false;
			PaymentEvent event = new PaymentEvent(PaymentEvent.USER_CANCEL, null, null);
			GarnetixController.getInstance().getEventBus().post(event);
		}
		paymentRequest = null;
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which happens inside setupWebView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Set before the page is built, so any finish triggered from now on posts its event.
		paymentPending = true;
		setupWebView();
	}

	public final void setInitialScale()
	{
		// For example, 480 dpi gives scale 150, 240 gives 100, and 160 gives 75.
		int dpi = getResources().getDisplayMetrics().densityDpi;
		if (dpi >= 320) // xhigh
		{
			webView.setInitialScale(150);
		}
		else if (dpi >= 240) // high
		{
			webView.setInitialScale(100);
		}
		else
		{
			webView.setInitialScale(75);
		}
	}

	public final String getPaymentBaseUrl()
	{
		// Debug mode switches only the host prefix; the domain from ServerSettings is the same in
		// both cases.
		if (GarnetixController.debug)
		{
			return "https://test." + ServerSettings.domain;
		}
		else
		{
			return "https://pay." + ServerSettings.domain;
		}
	}

	public final void setupWebView()
	{
		// Resource ids are looked up against the controller's context, not this activity.
		Context context = GarnetixController.getInstance().getContext();
		int layoutID = ResourceUtils.getLayoutId(context,"garnetix_payment_view");
		int webViewID = ResourceUtils.getId(context,"garnetix_payment_webview");
		int closeButtonID = ResourceUtils.getId(context,"garnetix_payment_closebtn");
		setContentView(layoutID);
		webView = (WebView)findViewById(webViewID);
		// The close button ends the flow through BackClickListener.
		findViewById(closeButtonID).setOnClickListener(new BackClickListener(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(false);
		setInitialScale();
		webView.setFocusable(true);
		webView.requestFocus();
		webView.setWebViewClient(new PaymentWebViewClient(this));
		orderId = this.getIntent().getStringExtra("order_id");
		// Read after the order id but before the page loads; throws if paymentRequest is null.
		productId = paymentRequest.getProductId();
		webView.setVisibility(View.VISIBLE);
		// With order id A1 this yields the base URL followed by /mobile/pay/select?sid=A1; a
		// missing extra concatenates as the text null.
		String url = getPaymentBaseUrl() + "/mobile/pay/select?sid=" + this.orderId;
		webView.loadUrl(url);
	}

	public static void finishWithCancelFor(PaymentActivity activity)
	{
		activity.finishWithCancel();
	}

	public static void finishWithSuccessFor(PaymentActivity activity)
	{
		activity.finishWithSuccess();
	}

	public static void finishWithFailureFor(PaymentActivity activity)
	{
		activity.finishWithFailure();
	}

	@Override
	public void onBackPressed()
	{
		// Back never walks web history; it always cancels.
		finishWithCancel();
	}
}
