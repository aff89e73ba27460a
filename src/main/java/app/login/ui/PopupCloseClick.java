/*
 * Close-button handler for PrivacyPolicyFragment. It forwards to onConfirm, which returns to that
 * fragment's login stage.
 */
package app.login.ui;

import android.view.View;

public class PopupCloseClick implements View.OnClickListener
{
    public final PrivacyPolicyFragment fragment;
    
    public PopupCloseClick(final PrivacyPolicyFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final View view) {
        this.fragment.onConfirm();
    }
}
