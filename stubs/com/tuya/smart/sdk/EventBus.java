// Stand-in for the app maker's event bus.
package com.tuya.smart.sdk;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * An event bus. post delivers the event synchronously, on the posting thread, to every public
 * method named onEvent with one parameter whose type the event is an instance of, of each
 * registered subscriber.
 */
public class EventBus {

    private final List<Object> subscribers = new ArrayList<>();

    /**
     * Registers the subscriber; registering it again changes nothing.
     */
    public synchronized void register(Object subscriber) {
        if (indexOf(subscriber) < 0) {
            subscribers.add(subscriber);
        }
    }

    /**
     * Unregisters the subscriber; an unknown subscriber is ignored.
     */
    public synchronized void unregister(Object subscriber) {
        int index = indexOf(subscriber);
        if (index >= 0) {
            subscribers.remove(index);
        }
    }

    /**
     * An exception thrown by a subscriber reaches the poster, wrapped in an IllegalStateException.
     */
    public void post(Object event) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (Object subscriber : targets) {
            for (Method method : subscriber.getClass().getMethods()) {
                if (method.getName().equals("onEvent") && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    invoke(subscriber, method, event);
                }
            }
        }
    }

    private static void invoke(Object subscriber, Method method, Object event) {
        try {
            // A public method of a non-public (e.g. anonymous) class needs this to be callable.
            method.setAccessible(true);
            method.invoke(subscriber, event);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Subscribers are told apart by identity, not equals.
     */
    private int indexOf(Object subscriber) {
        for (int i = 0; i < subscribers.size(); i++) {
            if (subscribers.get(i) == subscriber) {
                return i;
            }
        }
        return -1;
    }
}
