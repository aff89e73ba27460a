package com.garnetix.event.handler;

/**
 * Marker for objects registered on the SDK event bus. Each method annotated with
 * {@link com.garnetix.event.Handle}, in the class or its superclasses, receives the events of the
 * class it names for as long as the object stays registered.
 */
public interface EventHandler {
}
