/*
 * Shows a fixed privacy page in a WebView with a close button. Links followed inside the page stay
 * in the same WebView through PrivacyWebViewClient. Closing returns to the stage from
 * getLoginFragment without finishing the activity.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.controller.GarnetixController;
import app.sdk.util.ResourceUtils;
import com.garnetix.ui.origin.OriginalLoginActivity;

public class PrivacyPolicyFragment extends LoginBaseFragment
{
    public String privacyUrl;
    public String locale;
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final Context context = GarnetixController.getInstance().getContext();
        final int layoutId = ResourceUtils.getLayoutId(context, "garnetix_fragment_popupwindow");
        final int webViewId = ResourceUtils.getViewId(context, "popupwindow_webView");
        final int closeButtonId = ResourceUtils.getViewId(context, "popwindow_close_btn");
        // Unlike the other stages, this inflates with the hosting activity as context rather than
        // with the LayoutInflater passed in.
        final View inflate = View.inflate(this.getActivity(), layoutId, (ViewGroup)null);
        final WebView webView = (WebView)inflate.findViewById(webViewId);
        inflate.findViewById(closeButtonId).setOnClickListener((View.OnClickListener)new PopupCloseClick(this));
        this.locale = GarnetixController.getInstance().getLocale();
        this.privacyUrl = "http://api.gamesdk.example/privacy";
        webView.loadUrl(this.privacyUrl);
        webView.setWebViewClient((WebViewClient)new PrivacyWebViewClient());
        return inflate;
    }
    
    /**
     * Goes back to whatever getLoginFragment returns, and the activity stays open.
     */
    @Override
    public void onConfirm() {
        ((OriginalLoginActivity)this.getActivity()).switchToFragment(this.getLoginFragment(), false);
    }
    
    // Keeps navigation inside the embedded web view
    private class PrivacyWebViewClient extends WebViewClient
    {
        /**
         * Every requested URL is loaded into the same view and true is returned, so the link is
         * not handed to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
            webView.loadUrl(url);
            return true;
        }
    }
}
