/*
 * Asks the user service to start a password reset for one email address. The reply reaches
 * subclasses through PasswordResetCallback, as success or as a failure code with a message.
 */
package app.api.request;

public abstract class PasswordResetRequest extends SdkRequest {

    public PasswordResetRequest(String email) {
        String urlAddress = NetworkUtil.getBaseUrl("user") + "/api/usercenter/password_reset";
        setRequestAddress(urlAddress);
        addParam("email", email);
        setResponse(new PasswordResetCallback(this));
    }

    public abstract void onPasswordResetSuccess();

    public abstract void onPasswordResetFailed(int errorCode, String message);

}
