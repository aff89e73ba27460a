/*
 * Callback for the crash upload; it only logs the reply, as code and data joined by two dashes. A
 * code of 0 with no data, for example, logs 0--null, and nothing is reported back to the thread.
 */
package app.api.request;

import android.util.Log;

import com.garnetix.network.Response;

public class CrashUploadCallback implements Response {

    public final CrashUploadThread owner;

    public CrashUploadCallback(CrashUploadThread owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Result result) {
        Log.i("CrashUploadRequest", "" + result.getCode() + "--" + result.getData());
    }
}
