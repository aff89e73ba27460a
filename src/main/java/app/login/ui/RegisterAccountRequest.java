/*
 * Registration request started by RegisterClickListener. On success it shows a login loading
 * message, registers the user with the controller and marks the account as a GARNETIX_LOGIN
 * account. It then opens the register-success screen with the username, the password and the email
 * kept from construction. On failure the message goes to the listener's fragment.
 */
package app.login.ui;

import android.os.Bundle;

import app.api.request.RegisterRequest;
import app.controller.GarnetixController;
import com.garnetix.ui.origin.OriginalLoginActivity;
import com.garnetix.utils.GarnetixString;

public class RegisterAccountRequest extends RegisterRequest
{
    public final RegisterClickListener listener;
    public final String email;
    
    public RegisterAccountRequest(final RegisterClickListener listener, final String USERNAME, final String PASSWORD, final String accountID, final String email) {
        super(USERNAME, PASSWORD, accountID);
        this.listener = listener;
        this.email = email;
    }
    
    @Override
    public void onRegisterSuccess(final String username, final String password, final String nickname, final String avatar) {
        GarnetixController.getInstance().showLoadingMessage(GarnetixString.network_loading_login);
        // The username is passed in both the first and the third position.
        GarnetixController.getInstance().registerUser(username, password, username);
        final Bundle bundle = new Bundle();
        bundle.putString("username", username);
        bundle.putString("password", password);
        // The email comes from the constructor, because the success callback supplies none.
        bundle.putString("email", this.email);
        GarnetixController.getInstance().setAccountExtra("GARNETIX_LOGIN");
        ((OriginalLoginActivity)this.listener.owner.getActivity()).showRegisterSuccessFragment(bundle);
    }
    
    @Override
    public void onRegisterFailed(final int errorCode, final String message) {
        this.listener.owner.showError(message);
    }
}
