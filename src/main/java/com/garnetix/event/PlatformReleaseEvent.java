package com.garnetix.event;

/**
 * Posted once when the SDK is released, so holders of services and listeners can free them.
 */
public final class PlatformReleaseEvent implements Event {
}
