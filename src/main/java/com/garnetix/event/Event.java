package com.garnetix.event;

/**
 * Marker for everything posted on the SDK event bus. Handlers subscribe to an event class with
 * {@link Handle}.
 */
public interface Event {
}
