/*
 * Does the crash-report upload off the caller's thread. It merges the common parameters into the
 * report, encrypts them for the report address, attaches the result as parameter a and sends the
 * request through the controller's network client.
 */
package app.api.request;

import android.util.Log;

import app.controller.GarnetixController;

public class CrashUploadThread extends Thread {

    public final ErrorReportRequest owner;

    public CrashUploadThread(ErrorReportRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        Log.i("CrashUploadRequest ", "CrashUploadRequest======");
        owner.params = owner.addCommonParams(owner.params, false);
        // Encryption has to come after the merge so that the common parameters are inside the
        // encrypted data.
        owner.encryptedData = NetworkUtil.encryptParams(owner.request.getRequestAddress(), owner.params);
        owner.request.addParam("a", owner.encryptedData);
        Log.i("CrashUploadRequest ", "makeDataString======");
        owner.request.setResponse(new CrashUploadCallback(this));
        GarnetixController.getInstance().getNetworkClient().connect(owner.request);
        Log.i("CrashUploadRequest ", "connect======");
    }
}
