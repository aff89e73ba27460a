package com.garnetix.utils;

/**
 * Marker for classes the game calls by name, which must keep their names when the code is
 * shrunk.
 */
public interface NotProguard {
}
