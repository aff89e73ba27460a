/*
 * Reports a password-reset reply to its request. Code 0 calls the success method with no data; any
 * other code calls the failure method with NetworkUtil's message for it.
 */
package app.api.request;

import com.garnetix.network.Response;

public class PasswordResetCallback implements Response {
    public final PasswordResetRequest request;

    public PasswordResetCallback(PasswordResetRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int code = result.getCode();
        if (code == 0) {
            request.onPasswordResetSuccess();
        } else {
            request.onPasswordResetFailed(code, NetworkUtil.getErrorMessage(code));
        }
    }
}
