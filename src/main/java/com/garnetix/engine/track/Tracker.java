package com.garnetix.engine.track;

import com.garnetix.manager.TrackManager;

/**
 * One analytics backend. Implementations live in this package as NameTracker and declare a
 * constructor taking the Map of their configured params.
 */
public interface Tracker {

    void trackEvent(TrackManager.TrackEventBuilder trackEventBuilder);
}
