package app.login.ui;

import android.view.View;

/**
 * Close button for LoginFragment3. It only dismisses its dialog.
 */
public class CloseClickListener implements View.OnClickListener
{
    public final LoginFragment3 fragment;
    
    public CloseClickListener(final LoginFragment3 fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final View view) {
        LoginFragment3.dismissDialog(this.fragment);
    }
}
