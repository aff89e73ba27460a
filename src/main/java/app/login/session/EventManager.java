package app.login.session;

import app.login.EventBus;

import app.sdk.util.Logger;

import com.garnetix.engine.GarnetixRunConfig;
import com.garnetix.event.Event;
import com.garnetix.event.Handle;
import com.garnetix.event.handler.EventHandler;
import com.garnetix.event.handler.OnceEventHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EventManager implements EventBus {
    /**
     * A plain HashMap that becomes null after release.
     */
    public Map<String, Collection<EventHandler>> handlers = new HashMap<>();

    @Override
    public void init(GarnetixRunConfig config) {
        // Do nothing
    }

    @Override
    public void unregister(EventHandler handler) {
        // Get all methods of handler
        Method[] ms = getAllMethods(handler.getClass());

        // Remove handler from the queue of every event it handles
        for (Method m : ms) {
            Handle annotation = m.getAnnotation(Handle.class);
            if (annotation != null) {
                // Remove method of handler
                removeHandler(annotation.value().getName(), handler);
            }
        }
    }

    @Override
    public void register(EventHandler handler) {
        // Get all methods of handler
        Method[] ms = getAllMethods(handler.getClass());

        // Add handler to the queue of every event it handles
        for (Method m : ms) {
            Handle annotation = m.getAnnotation(Handle.class);
            if (annotation != null) {
                // Add method of handler
                addHandler(annotation.value().getName(), handler);
            }
        }
    }

    @Override
    public void release() {
        if (handlers != null) {
            handlers.clear();
            handlers = null;
        }
    }

    /**
     * Only handlers registered under the exact runtime class name of the event are called, never
     * those for a superclass. After release nothing is dispatched.
     */
    @Override
    public <T extends Event> void post(T event) {
        // Event handle methods
        Method[] ms;

        // Get event name
        String eventName = event.getClass().getName();

        // Get event handle queue
        if (handlers == null) return;
        Collection<EventHandler> eventHandler = handlers.get(eventName);

        if (eventHandler != null) {

            synchronized (eventHandler) {
                // Dispatch to all handler
                for (EventHandler object : eventHandler) {

                    // Get all methods of handler
                    ms = getAllMethods(object.getClass());

                    // Call the matched methods
                    for (Method m : ms) {
                        Handle annotation = m.getAnnotation(Handle.class);
                        if (annotation != null && eventName.equals(annotation.value().getName())) {
                            // A handler exception is logged and does not stop delivery to the
                            // remaining handlers.
                            try {
                                // Reflect handle method and invoke with the argument of event
                                m.setAccessible(true);
                                m.invoke(object, event);
                            } catch (Exception e) {
                                // Dispatch handle exception
                                Logger.d("EventManager", "Cannot invoke this method : " + m.getName());
                                Logger.logException(e);
                            }
                            // Handler is kick off after processing the event
                            if (object instanceof OnceEventHandler) {
                                // A once handler is removed after its first matching call;
                                // removing from a ConcurrentLinkedQueue during iteration does not
                                // throw.
                                removeHandler(annotation.value().getName(), object);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Removes only the first equal entry; unknown event names are ignored.
     */
    public final void removeHandler(String name, EventHandler handler) {

        // Get event handler queue by event name
        Collection<EventHandler> eventHandler = handlers.get(name);
        if (eventHandler == null) {
            return;
        }

        synchronized (eventHandler) {
            // Remove the handler already existed
            if (eventHandler.contains(handler)) {
                eventHandler.remove(handler);
            }
        }
    }

    /**
     * Creates the per-event queue on first use. Duplicate handlers are allowed.
     */
    public final void addHandler(String name, EventHandler handler) {

        // Get event handler queue by event name
        Collection<EventHandler> eventHandler = handlers.get(name);
        // Add a event handler queue for new one if it was not existed
        if (eventHandler == null) {
            eventHandler = new ConcurrentLinkedQueue<>();
            handlers.put(name, eventHandler);
        }


        synchronized (eventHandler) {    // Add this handler to queue
            eventHandler.add(handler);
        }
    }

    public final Method[] getAllMethods(Class<?> cls) {
        List<Method> ms = new ArrayList<>();

        // Get all methods of class
        while (cls != null) {
            Method[] cms = cls.getDeclaredMethods();
            for (Method cm : cms) {
                ms.add(cm);
            }
            cls = cls.getSuperclass();
        }

        // Convert list to array
        return ms.toArray(new Method[ms.size()]);
    }
}
