/*
 * Sends the app-open pingback and reacts to a server maintenance notice. The constructor fixes the
 * request address and attaches a PingbackResponseCallback. send then adds common and device
 * parameters, encrypts the whole map into one parameter, and runs the request synchronously on the
 * shared network client. When the reply carries maintenance data, the callback calls
 * handleMaintenance, which may start the maintenance screen.
 */
package app.api.request;

import android.content.Context;
import android.content.Intent;

import com.garnetix.ui.SystemMaintenanceActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.controller.GarnetixController;

public class PingbackSender extends BaseParamsProvider {
    public RequestTask pingbackRequest;
    public Map<String, String> extraParams;

    public PingbackSender(Context ctx, Map<String, String> extras, int maintain) {
        // The base URL is taken here, so the backup-host flag at construction time decides the
        // host. HttpRequestExecutor may still rewrite the address on failure.
        final String pingbackServiceURL = NetworkUtil.getBaseUrl("user") + "/api/pingback/open";
        this.extraParams = extras == null ? new HashMap<String, String>() : extras;
        // Only maintain 1 is sent to the server, while the callback acts on replies only when
        // maintain is 0.
        if (maintain == 1)
            extraParams.put("maintain", String.valueOf(maintain));
        pingbackRequest = new RequestTask();
        pingbackRequest.setRequestAddress(pingbackServiceURL);
        pingbackRequest.setResponse(new PingbackResponseCallback(this, maintain, ctx));
    }

    public void send() {
        extraParams = this.addCommonParams(extraParams, true);
        // Device ids are filled only when they are still missing after addCommonParams.
        if (extraParams.get("gps_adid") == null && GarnetixController.getInstance().getSystemInfo() != null) {
            String adid = GarnetixController.getInstance().getSystemInfo().getAdid();
            extraParams.put("gps_adid", adid);
        }
        if (extraParams.get("udid") == null && GarnetixController.getInstance().getSystemInfo() != null) {
            extraParams.put("udid", GarnetixController.getInstance().getSystemInfo().getUdid());
        }

        // Every parameter, the common ones included, travels inside the single "a" parameter.
        String encryptedData = NetworkUtil.encryptParams(pingbackRequest.getRequestAddress(), extraParams);
        this.pingbackRequest.addParam("a", encryptedData);
        NetworkClient client = GarnetixController.getInstance().getNetworkClient();
        // Forces synchronous mode for this one connect on the shared client. It then sets the
        // client to asynchronous whatever mode it had before.
        client.setAsync(false);
        client.connect(this.pingbackRequest);
        client.setAsync(true);
    }


    public final void handleMaintenance(Context ctx, JSONObject obj) {
        try {
            // getJSONObject, getInt and getString throw JSONException when a key is missing or has
            // the wrong type. Such replies only print a stack trace and open no screen.
            JSONObject json = obj.getJSONObject("maintain");
            if (json != null) {
                int vacation = json.getInt("vacation");
                String text = json.getString("text");
                if (vacation == 1) {
                    showMaintenance(ctx, text);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public final void showMaintenance(Context ctx, String text) {
        Intent in = new Intent(ctx, SystemMaintenanceActivity.class);
        in.putExtra(SystemMaintenanceActivity.maintenanceContentKey, text);
        ctx.startActivity(in);
    }

    public static void handleMaintenanceFor(PingbackSender sender, Context ctx, JSONObject obj) {
        sender.handleMaintenance(ctx, obj);
    }
}
