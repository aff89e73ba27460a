package com.garnetix.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of an EventHandler as the receiver of the event class given in value. The event
 * bus finds it by reflection and calls it with the posted event as its only argument.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Handle {

    /**
     * The exact event class this method receives; subclasses of it are not delivered here.
     */
    Class<? extends Event> value();
}
