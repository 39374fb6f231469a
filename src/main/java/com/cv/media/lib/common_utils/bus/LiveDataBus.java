/*
 * Keeps one MutableLiveData per event name in a map, created on first use, so senders and
 * subscribers that use the same name share one channel. A LiveData keeps its last value, so a new
 * observer gets the latest value that was sent before it subscribed.
 */
package com.cv.media.lib.common_utils.bus;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide events by name: screens subscribe to a name's LiveData, senders post values to it.
 */
public class LiveDataBus {

    private static final LiveDataBus INSTANCE = new LiveDataBus();

    public static LiveDataBus get() {
        return INSTANCE;
    }

    private final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    private LiveDataBus() {
    }

    /**
     * Synchronized so that two threads asking for a new name at the same moment get the same
     * channel, not two separate ones.
     */
    public synchronized MutableLiveData<Object> subscribe(String name) {
        MutableLiveData<Object> channel = channels.get(name);
        if (channel == null) {
            channel = new MutableLiveData<>();
            channels.put(name, channel);
        }
        return channel;
    }

    /**
     * The channel of the name, typed for an observer of the values posted to it.
     */
    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> getLiveData(String name) {
        // The cast is unchecked: a value of another type fails only when the observer reads it.
        return (MutableLiveData<T>) (MutableLiveData<?>) subscribe(name);
    }

    /**
     * @param async true to post from any thread (delivered later on the main thread), false to set
     *              the value at once, on the main thread
     */
    public void postValue(String name, Object value, boolean async) {
        if (async) {
            // postValue hands the value to the main thread; when several posts happen before it
            // runs, only the last one is delivered.
            subscribe(name).postValue(value);
        } else {
            // setValue must run on the main thread; LiveData throws when it is called from any
            // other thread.
            subscribe(name).setValue(value);
        }
    }
}
