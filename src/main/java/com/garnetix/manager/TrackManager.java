package com.garnetix.manager;

import app.login.Lifecycle;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends named events to the configured trackers. It is a Lifecycle, so the controller inits it
 * with the run config, which lists the trackers.
 */
public interface TrackManager extends Lifecycle {

    void trackEvent(TrackEventBuilder trackEventBuilder);

    /**
     * One event: its name, its string params and, when set, a tag and a revenue (0 means none).
     */
    public static class TrackEventBuilder {

        private final String name;
        private final Map<String, String> params = new HashMap<String, String>();
        private String tag;
        private double revenue;

        public TrackEventBuilder(String name) {
            this.name = name;
        }

        public TrackEventBuilder put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public TrackEventBuilder addParams(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        public TrackEventBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public TrackEventBuilder setRevenue(double revenue) {
            this.revenue = revenue;
            return this;
        }

        public String getName() {
            return name;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public String getTag() {
            return tag;
        }

        public double getRevenue() {
            return revenue;
        }
    }
}
