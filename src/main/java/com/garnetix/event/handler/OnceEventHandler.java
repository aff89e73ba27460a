package com.garnetix.event.handler;

/**
 * A handler for one request: the event bus removes it from an event's queue after the first call
 * of its method for that event. Handlers that receive several event classes unregister themselves
 * once they have delivered their result.
 */
public interface OnceEventHandler extends EventHandler {
}
