package app.authorize;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.sdk.util.Logger;

import com.garnetix.ui.authorize.AuthorizeActivity;

public class AuthorizeWebViewClient extends WebViewClient {
	public final AuthorizeActivity context;

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		AuthorizeActivity.dismissLoadingDialogFor(context);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		AuthorizeActivity.showLoadingDialogFor(context);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Logger.debug("onReceivedError : " + errorCode + " , " + description);
		super.onReceivedError(view, errorCode, description, failingUrl);
		AuthorizeActivity.finishWithResultFor(context, 1, null);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// the success URL carries the access token, so it is not logged in full
		Logger.debug("shouldOverrideUrlLoading : " + (url.startsWith("fbconnect://success") ? "fbconnect://success" : url));
		if(url.startsWith("fbconnect://success")){
			try {
				String beginStr = "access_token=";
				// The token runs from just after the last "access_token=" up to the last "&". For
				// example, ...success#access_token=abc&expires_in=60 gives "abc". If there is no
				// "&", the end index is -1 and substring throws, which the catch reports as code
				// 1.
				int start = url.lastIndexOf(beginStr);
				int end = url.lastIndexOf("&");
				String token = url.substring(start + beginStr.length(), end);
				AuthorizeActivity.finishWithResultFor(context, 0, token);
			} catch (Exception e) {
				AuthorizeActivity.finishWithResultFor(context, 1, null);
			}
		}else{
			view.loadUrl(url);
		}
		
		// Returning true tells the WebView this URL was handled here.
		return true;
	}

	public AuthorizeWebViewClient(AuthorizeActivity context) {
		super();
		this.context = context;
	}
}
