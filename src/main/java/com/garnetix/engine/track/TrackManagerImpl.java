/*
 * Builds the list of trackers from the run configuration and fans every event out to all of them.
 * init creates one tracker per ShareAttributionData by reflection, and trackEvent calls the
 * trackers in the order they were added.
 */
package com.garnetix.engine.track;

import app.attribution.ShareAttributionData;
import app.sdk.util.Logger;

import com.garnetix.engine.GarnetixRunConfig;
import com.garnetix.manager.TrackManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrackManagerImpl implements TrackManager {
    public List<Tracker> trackerList;

    public TrackManagerImpl() {
        trackerList = new ArrayList<>();
    }

    /**
     * The class name is the package plus the share token plus "Tracker". For example, the token
     * "Adjust" loads AdjustTracker and "Firebase" loads FirebaseTracker. The class needs a
     * constructor taking a Map, which receives getParams(). Any failure, such as a missing class,
     * a missing constructor or a constructor that throws, is logged and rethrown as a
     * RuntimeException naming the token. That stops init at the first bad entry while keeping the
     * trackers added before it.
     */
    public void initTracker(ShareAttributionData shareAttributionData){
        try {
            @SuppressWarnings("all")
            Class<Tracker> clazz = (Class<Tracker>) Class.forName("com.garnetix.engine.track." + shareAttributionData.getShareToken() + "Tracker");
            Constructor<Tracker> constructor = clazz.getDeclaredConstructor(Map.class);
            Tracker tracker = constructor.newInstance(shareAttributionData.getParams());
            trackerList.add(tracker);
        } catch (Exception e) {
            Logger.error(e);
            throw new RuntimeException("Cannot init this Tracker : " + shareAttributionData.getShareToken());
        }
    }

    @Override
    public void init(GarnetixRunConfig garnetixRunConfig) {
        for(ShareAttributionData shareAttributionData:garnetixRunConfig.getTrackerList()){
            initTracker(shareAttributionData);
        }

    }

    @Override
    public void release() {
        // nothing to do
    }

    @Override
    public void trackEvent(TrackEventBuilder trackEventBuilder) {
        // Calls run in insertion order with no catch. An exception from one tracker skips the
        // trackers after it.
        for (Tracker tracker : trackerList) {
            tracker.trackEvent(trackEventBuilder);
        }
    }
}
