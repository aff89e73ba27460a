/*
 * Starts a login with the username and password that the RegisterSuccessFragment read from its
 * arguments; each click sends a new request.
 */
package app.login.ui;

import android.view.View;

public class LoginNowClickListener implements View.OnClickListener {
    public final RegisterSuccessFragment owner;

    @Override
    public void onClick(View v) {
        new LoginNowCallback(this, RegisterSuccessFragment.getUsername(owner), RegisterSuccessFragment.getPassword(owner)).connect();
    }

    public LoginNowClickListener(RegisterSuccessFragment registerSuccessFragment) {
        this.owner = registerSuccessFragment;
    }
}
