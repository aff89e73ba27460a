/*
 * Callback for the share-token upload; it ignores the reply, so its outcome is reported to no one.
 */
package app.api.request;

import com.garnetix.network.Response;

public class PutTokenInfoCallback implements Response {
    public final PutTokenInfoRequest request;

    public PutTokenInfoCallback(PutTokenInfoRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Response.Result result) {
    }

}
