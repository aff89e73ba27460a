package com.garnetix.manager;

/**
 * Handles the exceptions the SDK catches; the game gets it from GarnetixPlatform.
 */
public interface ExceptionManager {
}
