/*
 * Runs requests over OkHttp on the calling thread. execute checks connectivity, builds either a
 * GET with a query string or a form-encoded POST, calls the server synchronously and hands the
 * reply to parseResponse. Any failure goes to handleFailure, which retries by calling execute
 * again, sometimes after switching the method or the host. It finally delivers a coded Result to
 * the request's response handler through deliverResult. The three retry counters are fields of the
 * executor, so every request it runs draws on the same counts.
 */
package app.api.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garnetix.network.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import app.controller.GarnetixController;
import app.controller.ServerSettings;
import app.sdk.util.Logger;

/**
 * An OkHttp based NetworkClient
 */
public final class HttpRequestExecutor extends NetworkClient {

    /**
     * Content type attached to every body that buildPostBody creates.
     */
    public static final MediaType FORM_MEDIA_TYPE =
            MediaType.parse("application/x-www-form-urlencoded; charset=" + Charset.defaultCharset());

    /**
     * Retry budgets read by handleFailure, three attempts each: plain retries, switches to the
     * backup host, and POST-to-GET fallbacks for the pingback and order-update endpoints.
     */
    public int retryTimesConnect = 0;
    public int retryTimesAddress = 0;
    public int retryTimesPingback = 0;
    public OkHttpClient client;
    public String userAgent;

    public HttpRequestExecutor() {
        this.userAgent = "GarnetixSDK - Android - Version : " + GarnetixController.sdkVersion;
        // OkHttp's retryOnConnectionFailure retries some connection errors inside a single call,
        // before handleFailure sees anything.
        this.client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    @Override
    public void prepare(RequestTask request) {}

    @Override
    public void execute(RequestTask request) {
        // With no active network the request still goes through handleFailure. It is re-executed
        // and re-checked until the retry budgets run out, then delivered with code 1.
        if (!isNetworkAvailable()) {
            handleFailure(request, null);
            return;
        }

        Request okHttpRequest = null;
        // Any method other than GET is sent as a form POST.
        if (request.getRequestMethod().equals("GET")) {
            StringBuilder requestUrl = buildGetUrl(request);
            okHttpRequest = buildGetRequest(requestUrl);
        } else {
            RequestBody postBody = buildPostBody(request);
            okHttpRequest = buildPostRequest(request, postBody);
        }

        okhttp3.Response response = null;
        try {
            // Blocking call on the current thread; an IOException from it goes to handleFailure.
            response = client.newCall(okHttpRequest).execute();
            parseResponse(request, response);

            Logger.info("--->");
        } catch (IOException e) {
            Logger.error(e.getMessage());
            handleFailure(request, e);
        }
    }

    /**
     * Build a GET request URL
     *
     * @param request the original request
     * @return a URL
     */
    public final StringBuilder buildGetUrl(RequestTask request) {
        StringBuilder requestUrl = new StringBuilder();
        requestUrl.append(request.getRequestAddress()).append("?");
        for (Map.Entry<String, String> entry : request.getParamMap().entrySet()) {
            requestUrl.append(entry.getKey()).append("=");
            try {
                requestUrl.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            requestUrl.append("&");
        }
        requestUrl.deleteCharAt(requestUrl.length() - 1);
        return requestUrl;
    }

    /**
     * Build a form encoded POST request body
     *
     * @param request the original request
     * @return the request body
     */
    public final RequestBody buildPostBody(RequestTask request) {
        // Example: {a="x", b="y"} becomes "a=x&b=y". An empty map yields an empty body, which is
        // why the trailing-character removal is guarded here. buildGetUrl needs no guard because
        // its "?" is always present.
        StringBuilder postParameter = new StringBuilder();
        for (Map.Entry<String, String> entry : request.getParamMap().entrySet()) {
            postParameter.append(entry.getKey()).append("=");
            try {
                String paramValue = URLEncoder.encode(entry.getValue(), "UTF-8");
                postParameter.append(paramValue);
            } catch (UnsupportedEncodingException e) {
            }
            postParameter.append("&");
        }
        if (postParameter.length() > 0) {
            postParameter.deleteCharAt(postParameter.length() - 1);
        }

        return RequestBody.create(FORM_MEDIA_TYPE, postParameter.toString().getBytes());
    }

    @Override
    public void finish(RequestTask request) {}

    /**
     * Deliver the result to the request's response handler unless the request was interrupted
     *
     * @param requestTask the request
     * @param result the result to deliver
     */
    public final void deliverResult(RequestTask requestTask, Response.Result result) {
        // When there is no handler, or the request was interrupted, the result is dropped with no
        // callback.
        if (requestTask.getResponse() != null && !requestTask.interrupted) {
            requestTask.getResponse().onResponse(result);
        }
    }

    /**
     * Handle a failed request: retry it, switch to the backup host, or deliver a failure result
     *
     * @param request the failed request
     * @param t the cause, or null when no network is available
     */
    public final void handleFailure(RequestTask request, IOException t) {
        Response.Result result;
        // Only an exact SocketTimeoutException gives 2; its subclasses and every other IOException
        // give 4. getErrorMessage has its own texts for 1 and 2, while 4 falls to its default
        // text.
        if (t == null) {
            // 1: network not available
            result = new Response.Result(1, null);
        } else if (SocketTimeoutException.class.equals(t.getClass())) {
            // 2: timed out
            result = new Response.Result(2, null);
        } else {
            result = new Response.Result(4, null);
        }

        // Pingback and order-update POSTs are retried as GET. After setRequestMethod("GET") the
        // POST test fails, so later failures of the same request move on to the plain retries
        // below.
        if ("POST".equals(request.getRequestMethod())
                && ((request.getRequestAddress().contains("api/pingback/open") || request.getRequestAddress().contains("api/pay/update_order")))
                && retryTimesPingback < 3) {
            request.setRequestMethod("GET");
            retryTimesPingback++;
            this.execute(request);
            return;
        }

        // Retries re-enter execute on the same thread, so each attempt nests deeper on the stack.
        // The return here ends the outer call once the nested attempt finishes.
        if (retryTimesConnect < 3) {
            retryTimesConnect++;
            this.execute(request);
            return;
        }

        // The primary base prefix of the address is replaced with the backup base. Setting
        // useBackupHost also makes getBaseUrl return the backup base from then on. On a second
        // host retry the old and new bases therefore match, and the address stays the same.
        if (retryTimesAddress < 3) {
            //switch to backup host
            retryTimesAddress++;
            String oldBaseUrl = NetworkUtil.getBaseUrl("");
            String newBaseUrl = NetworkUtil.getBackupBaseUrl();
            String backupAddress = request.requestAddress.replace(oldBaseUrl, newBaseUrl);
            ServerSettings.useBackupHost = true;
            request.setRequestAddress(backupAddress);

            this.execute(request);
            return;
        }

        // Only the code of the last failure is delivered; the causes of earlier attempts are not
        // kept.
        deliverResult(request, result);
    }

    /**
     * Parse and package the response
     *
     * @param request the original request
     * @param response the HTTP response
     */
    public final void parseResponse(RequestTask request, okhttp3.Response response) {
        // For an HTTP 2xx reply the body must be JSON with an integer "ret", which becomes the
        // Result code. "data" is optional and stays null when it is absent or not an object. Any
        // read or parse error, a missing "ret" included, yields code 6.
        if (response.isSuccessful()) {
            int ret = -1;
            JSONObject data = null;
            try {
                JSONObject json = new JSONObject(response.body().string());
                ret = json.getInt("ret");
                data = json.optJSONObject("data");
            } catch (Exception e) {
                // 6: response could not be parsed
                ret = 6;
            }

            Response.Result result = new Response.Result(ret, data);
            deliverResult(request, result);
        } else {
            // Non-2xx replies are closed to release the connection and then treated like an I/O
            // failure. They follow the retry path and end with code 4.
            response.body().close();

            handleFailure(request, new IOException("" + response));
        }
    }

    public final Request buildPostRequest(RequestTask request, RequestBody body) {
        Request okHttpRequest;
        // "Connection: close" asks the server not to keep the connection open for reuse.
        okHttpRequest = new Request.Builder()
                .url(request.getRequestAddress())
                .addHeader("User-agent", userAgent)
                .addHeader("Connection", "close")
                .post(body)
                .build();
        return okHttpRequest;
    }

    public final Request buildGetRequest(StringBuilder requestUrl) {
        Request okHttpRequest;
        okHttpRequest = new Request.Builder()
                .addHeader("User-agent", userAgent)
                .addHeader("Connection", "close")
                .url(requestUrl.toString())
                .build();
        return okHttpRequest;
    }

    /**
     * Check network status
     *
     * @return whether an active network is available
     */
    public boolean isNetworkAvailable() {
        // Uses the controller's context, so the controller singleton must exist before any request
        // runs.
        ConnectivityManager cm = (ConnectivityManager) GarnetixController
                .getInstance()
                .getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        } else {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no default network.
            return networkInfo != null && networkInfo.isAvailable();
        }
    }

}
