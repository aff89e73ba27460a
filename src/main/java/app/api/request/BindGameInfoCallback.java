/*
 * Callback for the game-info binding call; it ignores the reply, so neither success nor failure
 * reaches anyone.
 */
package app.api.request;

import com.garnetix.network.Response;

public class BindGameInfoCallback implements Response {
    public final BindGameInfoRequest request;

    public BindGameInfoCallback(BindGameInfoRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
    }
}
