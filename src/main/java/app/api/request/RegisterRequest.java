/*
 * Sends a new account's username and password to the user service's register endpoint, adding the
 * email only when it passes InputValidator. RegisterCallback reports the outcome.
 */
package app.api.request;

import app.sdk.util.InputValidator;

public abstract class RegisterRequest extends SdkRequest {

    public RegisterRequest(String username, String password, String email) {
        String urlAddress = NetworkUtil.getBaseUrl("user") + "/api/usercenter/register";
        setRequestAddress(urlAddress);
        addParam("username", username);
        addParam("password", password);
        // An email that fails validation is dropped without notice, and the account is registered
        // without one.
        if (InputValidator.isValid(email)) {
            addParam("email", email);
        }
        setResponse(new RegisterCallback(this, username, password));
    }

    public abstract void onRegisterSuccess(String username, String password, String userId, String displayName);

    public abstract void onRegisterFailed(int errorCode, String message);

}
