/*
 * Response handler for a pingback request. When it was built with maintain 0 and the server
 * returns a data object, it passes that object to the sender's maintenance check, which may open
 * the maintenance screen.
 */
package app.api.request;

import android.content.Context;

import com.garnetix.network.Response;

import org.json.JSONObject;

public class PingbackResponseCallback implements Response {

    public final PingbackSender sender;
    public final int maintain;
    public final Context context;

    public PingbackResponseCallback(PingbackSender sender, int maintain, Context context) {
        this.sender = sender;
        this.maintain = maintain;
        this.context = context;
    }

    @Override
    public void onResponse(Result result) {
        if (maintain == 0) {
            JSONObject obj = result.getData();
            if (obj != null) {
                PingbackSender.handleMaintenanceFor(sender, context, obj);
            }
        }
    }
}
