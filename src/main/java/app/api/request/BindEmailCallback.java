/*
 * Reports the result of an email-binding call to its request. Success returns the email given at
 * construction, not anything read from the reply. Other codes go to the failure callback with
 * NetworkUtil's message.
 */
package app.api.request;

import com.garnetix.network.Response;

public class BindEmailCallback implements Response {

    public final BindEmailRequest request;

    public final String email;

    public BindEmailCallback(BindEmailRequest request, String email) {
        this.request = request;
        this.email = email;
    }

    @Override
    public void onResponse(Result result) {
        int code = result.getCode();
        if (code == 0) {
            request.onBindEmailSuccess(email);
        } else {
            request.onBindEmailFailed(code, NetworkUtil.getErrorMessage(code));
        }
    }
}
