/*
 * Watches the payment WebView's navigation. URLs with the examplesdk scheme end the
 * PaymentActivity as cancelled, succeeded or failed, and any load error reported here ends it as
 * failed. Every other URL is loaded in the same WebView.
 */
package app.payment.ui;

import app.sdk.util.Logger;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnetix.ui.payment.PaymentActivity;

public class PaymentWebViewClient extends WebViewClient
{
	public final PaymentActivity activity;

	public PaymentWebViewClient(final PaymentActivity activity)
	{
		this.activity = activity;
	}


	// 对某些url进行拦截
	public final boolean isPaymentUrl(final String url)
	{
		// Null or empty URLs are never intercepted.
		if (TextUtils.isEmpty(url))
			return false;

		if (url.startsWith("examplesdk://back_to_app"))
		{
			PaymentActivity.finishWithCancelFor(activity);
			return true;
		}

		if (url.startsWith("examplesdk://pay_success"))
		{
			PaymentActivity.finishWithSuccessFor(activity);
			return true;
		}

		if (url.startsWith("examplesdk://pay_fail"))
		{
			PaymentActivity.finishWithFailureFor(activity);
			return true;
		}

		return false;
	}


	@Override
	public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl)
	{
		Logger.d("onReceivedError");
		Logger.d("errorCode = " + errorCode);
		Logger.d("description = " + description);
		Logger.d("failingUrl = " + failingUrl);

		super.onReceivedError(view, errorCode, description, failingUrl);
		// After the log lines, the activity finishes as failed whatever the error code is.
		PaymentActivity.finishWithFailureFor(activity);
	}


	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url)
	{
		if (isPaymentUrl(url))
			return true;

		// Loading the URL here and returning true keeps every non-payment navigation inside this
		// WebView.
		view.loadUrl(url);
		return true;
	}
}
