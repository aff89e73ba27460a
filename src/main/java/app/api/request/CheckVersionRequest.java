/*
 * Asks the server service whether a newer build of the host app exists, sending the installed
 * package's version name and version code. CheckVersionCallback sorts the answer into latest,
 * update available with the server's data, or failure, and passes it to subclasses.
 */
package app.api.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.controller.GarnetixController;

import app.sdk.util.Logger;

import org.json.JSONObject;

public abstract class CheckVersionRequest extends SdkRequest {

    public CheckVersionRequest() {
        String urlAddress = NetworkUtil.getBaseUrl("server") + "/api/server/check_update";
        setRequestAddress(urlAddress);
        Context context = GarnetixController.getInstance().getContext();
        String packageName = context.getPackageName();
        PackageInfo packageInfo = null;
        try {
            // The package info is read through the controller's context; flag 0 asks for no extra
            // details.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug("CheckVersionRequest", "Cannot get PackageInfo.");
            Logger.logException(e);
        }
        addParam("version_name", packageInfo.versionName);
        addParam("version_code", packageInfo.versionCode + "");
        setResponse(new CheckVersionCallback(this));
    }

    public abstract void onLatestVersion();

    public abstract void onUpdateAvailable(JSONObject data);

    public abstract void onCheckVersionFailed(int errorCode, String message);

}
