/*
 * Validates the registration form and sends the request only when the agreement is accepted and
 * all three field checks pass.
 */
package app.login.ui;

import android.view.View;

import app.controller.GarnetixController;
import com.garnetix.utils.GarnetixString;

public class RegisterClickListener implements View.OnClickListener {
    public final RegisterFragment owner;

    @Override
    public void onClick(View v) {
        if (owner.agreed) {
            final String username = RegisterFragment.getUsernameField(owner).getText().toString();
            final String password = RegisterFragment.getPasswordField(owner).getText().toString();
            final String email = RegisterFragment.getEmailField(owner).getText().toString();
            // Checks run in the order username, password, email, and only the first failing field
            // flashes. For example, a bad username plus a bad email flashes only the username.
            if (!owner.checkUserName(username)) {
                RegisterFragment.getUsernameField(owner).flashStatus();
            } else if (!owner.checkPassword(password)) {
                RegisterFragment.getPasswordField(owner).flashStatus();
            } else if (!owner.checkEmail(email)) {
                RegisterFragment.getEmailField(owner).flashStatus();
            } else {
                // The email text is passed as both of the last two arguments.
                new RegisterAccountRequest(this, username, password, email, email).connect();
            }
        } else {
            GarnetixController.getInstance().showToast(GarnetixString.please_accept_agreement);
            // Without agreement, the toast is shown and the form is left for the original login
            // screen.
            owner.returnToOriginalLogin();
        }
    }

    public RegisterClickListener(RegisterFragment registerFragment) {
        owner = registerFragment;
    }
}
