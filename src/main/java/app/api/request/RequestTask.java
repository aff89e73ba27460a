/*
 * Describes one network call: its address, method, parameter map and the Response to notify, plus
 * three volatile flags that track its life. Setters return the task so calls can be chained, and
 * connect passes it to the controller's network client. onConnectStart, onConnectStop and reset
 * move the flags between idle, processing and finished.
 */
package app.api.request;

import app.controller.GarnetixController;

import com.garnetix.network.Response;

import java.util.HashMap;
import java.util.Map;

public class RequestTask {

    public String requestAddress;

    public String requestMethod = "POST";

    /**
     * This is a HashMap, so adding a key twice keeps only the last value. getParamMap returns this
     * live map rather than a copy.
     */
    public Map<String, String> paramMap = new HashMap<String, String>();

    public Response response;

    /**
     * The flags are volatile, so a change made on one thread is seen by reads on any other.
     */
    public volatile boolean interrupted = false;

    public volatile boolean finished = false;

    public volatile boolean processing = false;

    public void onConnectStart() {
        processing = true;
    }

    public void onConnectStop() {
        processing = false;
        finished = true;
    }

    public void reset() {
        interrupted = false;
        finished = false;
        processing = false;
    }

    public RequestTask setRequestAddress(String requestAddress) {
        this.requestAddress = requestAddress;
        return this;
    }

    public RequestTask addParam(String key, String value) {
        paramMap.put(key, value);
        return this;
    }

    public RequestTask setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    public RequestTask setResponse(Response response) {
        this.response = response;
        return this;
    }

    public void connect() {
        GarnetixController.getInstance().getNetworkClient().connect(this);
    }

    /**
     * Only sets the flag; stopping the call is left to whatever checks isInterrupted.
     */
    public void interrupt() {
        interrupted = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    public boolean isProcessing() {
        return processing;
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public String getRequestAddress() {
        return requestAddress;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public Response getResponse() {
        return response;
    }

}
