/*
 * Holds one app-wide list of subscribers and hands each dispatched event to all of them in turn,
 * on the caller's thread.
 */
package com.cv.media.lib.common_utils.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide event hub: every subscriber gets each dispatched event, in the order they subscribed.
 */
public class EventDispatcher {

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    /**
     * The copy-on-write list lets dispatch loop over a snapshot, so subscribing during a dispatch
     * needs no lock and does not touch the running loop.
     */
    private final List<Callback<Object>> subscribers = new CopyOnWriteArrayList<>();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    private EventDispatcher() {
    }

    public void subscribe(Callback<Object> subscriber) {
        subscribers.add(subscriber);
    }

    public void dispatch(Object event) {
        // If one subscriber throws, the later subscribers do not get the event.
        for (Callback<Object> subscriber : subscribers) {
            subscriber.onEvent(event);
        }
    }
}
