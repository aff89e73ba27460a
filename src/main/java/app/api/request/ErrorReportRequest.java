/*
 * Holds one error report: its parameters, the request aimed at the pingback error-report address
 * and, once computed, the encrypted payload. reportError hands all of it to a new
 * CrashUploadThread, which does the work.
 */
package app.api.request;

import java.util.Map;

public class ErrorReportRequest extends BaseParamsProvider {
    public RequestTask request;

    public Map<String, String> params;

    public String encryptedData;

    public String reportUrl = NetworkUtil.getBaseUrl("") + "/api/pingback/error_report";

    public ErrorReportRequest(Map<String, String> params) {
        request = new RequestTask();
        request.setRequestAddress(reportUrl);
        this.params = params;
    }

    public void reportError() {
        CrashUploadThread thread = new CrashUploadThread(this);
        thread.start();
    }
}
