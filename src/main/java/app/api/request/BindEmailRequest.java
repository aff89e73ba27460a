/*
 * Builds the bind-email call from one of two parameter sets, picked by type, and wires a callback
 * that carries the email.
 */
package app.api.request;

import app.api.util.PasswordEncryptor;

public abstract class BindEmailRequest extends SdkRequest {

    public BindEmailRequest(String username, String password, String email, String type, String userId, String loginToken) {
        String url = NetworkUtil.getBaseUrl("user") + "/api/usercenter/bind_email";
        setRequestAddress(url);
        // A null type means account credentials: the password passes through PasswordEncryptor
        // first, and userId and loginToken are ignored. Any other type sends the user id and login
        // token instead, and username and password are ignored.
        if (type == null) {
            String encryptedPassword = PasswordEncryptor.encrypt(password);
            addParam("username", username);
            addParam("password", encryptedPassword);
            addParam("email", email);
        } else {
            addParam("email", email);
            addParam("user_id", userId);
            addParam("login_token", loginToken);
            addParam("type", type);
        }
        setResponse(new BindEmailCallback(this, email));
    }

    public abstract void onBindEmailSuccess(String email);

    public abstract void onBindEmailFailed(int errorCode, String message);

}
