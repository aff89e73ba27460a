/*
 * Cancelling the dialog this listener is attached to stops the load in progress in the activity's
 * WebView and moves that WebView one entry back in its history.
 */
package app.authorize;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.garnetix.ui.authorize.AuthorizeActivity;

public class AuthorizeCancelListener implements DialogInterface.OnCancelListener {
	public final AuthorizeActivity context;

	@Override
	public void onCancel(DialogInterface dialog) {
		WebView webView = AuthorizeActivity.getWebView(context);
		webView.stopLoading();
		webView.goBack();
	}

	public AuthorizeCancelListener(AuthorizeActivity context) {
		this.context = context;
	}
}
