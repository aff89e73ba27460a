package com.garnetix.event.exevent;

import com.garnetix.event.Event;

/**
 * Posted when the game activity starts.
 */
public final class ActivityStartEvent implements Event {
}
