package app.login.ui;

import android.view.View;

/**
 * Close button for ChooseLoginFragment. It only dismisses its dialog.
 */
public class CloseClickListener implements View.OnClickListener
{
    public final ChooseLoginFragment fragment;
    
    public CloseClickListener(final ChooseLoginFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final View view) {
        ChooseLoginFragment.dismissDialog(this.fragment);
    }
}
