/*
 * Passes a click on the submit button to the static LoginFragment.submitLogin for its fragment.
 */
package app.login.ui;

import android.view.View;

public class SubmitClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public SubmitClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LoginFragment.submitLogin(this.fragment);
    }
}
