package com.garnetix.network;

import org.json.JSONObject;

/**
 * Receives the result of a request.
 */
public interface Response {

    void onResponse(Result result);

    /**
     * The server's "ret" code and its "data" object (null when there is none). The client sets
     * its own codes when no answer is read: 1 no network, 2 timed out, 4 other I/O error, 6 an
     * unreadable response.
     */
    public static class Result {

        private final int code;
        private final JSONObject data;

        public Result(int code, JSONObject data) {
            this.code = code;
            this.data = data;
        }

        public int getCode() {
            return code;
        }

        public JSONObject getData() {
            return data;
        }
    }
}
