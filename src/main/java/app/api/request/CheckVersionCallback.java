package app.api.request;

import com.garnetix.network.Response;

public class CheckVersionCallback implements Response {
    public final CheckVersionRequest request;

    public CheckVersionCallback(CheckVersionRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int code = result.getCode();
        // Code 1 is not an error here. It means an update exists, and its data is passed on.
        if (code == 0) {
            request.onLatestVersion();
        } else if(code == 1) {
            request.onUpdateAvailable(result.getData());
        } else {
            request.onCheckVersionFailed(code, NetworkUtil.getErrorMessage(code));
        }
    }
}
