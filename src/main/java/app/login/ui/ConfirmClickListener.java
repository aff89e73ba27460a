/*
 * Click handler that ends the login flow on its fragment by passing true to finishLogin.
 */
package app.login.ui;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public ConfirmClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.finishLogin(true);
    }
}
