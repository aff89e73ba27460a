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
        // The server's code 1 is not an error here. It means an update exists, and its data is
        // passed on. The client's own code 1 (no network) comes without data and is a failure.
        if (code == 0) {
            request.onLatestVersion();
        } else if(code == 1 && result.getData() != null) {
            request.onUpdateAvailable(result.getData());
        } else {
            request.onCheckVersionFailed(code, NetworkUtil.getErrorMessage(code));
        }
    }
}
