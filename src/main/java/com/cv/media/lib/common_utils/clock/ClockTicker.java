/*
 * Wraps each registered listener in an adapter callback that turns TimeTicker's TimeInfo into a
 * ClockTime. It keeps each listener and adapter pair in a map so that unregister can remove that
 * same adapter from TimeTicker.
 */
package com.cv.media.lib.common_utils.clock;

import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.common_utils.time.TimeTicker;

import java.util.HashMap;
import java.util.Map;

/**
 * The wall clock for on-screen clocks: registered callbacks get the current hour and minute every
 * second, from the shared {@link TimeTicker}.
 */
public class ClockTicker {

    /** Hour and minute, two digits each, e.g. "09" and "05". */
    public static class ClockTime {
        public final String hour;
        public final String minute;

        ClockTime(String hour, String minute) {
            this.hour = hour;
            this.minute = minute;
        }
    }

    private static final ClockTicker INSTANCE = new ClockTicker();

    public static ClockTicker getInstance() {
        return INSTANCE;
    }

    /**
     * Keyed by the caller's listener; without this map, unregister could not find which adapter to
     * take off TimeTicker.
     */
    private final Map<Callback<ClockTime>, Callback<TimeTicker.TimeInfo>> adapters = new HashMap<>();

    private ClockTicker() {
    }

    public synchronized void register(final Callback<ClockTime> listener) {
        // Registering the same listener twice is ignored, so it never gets two calls per tick.
        if (adapters.containsKey(listener)) {
            return;
        }
        Callback<TimeTicker.TimeInfo> adapter = new Callback<TimeTicker.TimeInfo>() {
            @Override
            public void onResult(TimeTicker.TimeInfo info) {
                // call forwards to whichever delivery method the listener overrides.
                listener.call(new ClockTime(info.hour, info.minute));
            }
        };
        adapters.put(listener, adapter);
        TimeTicker.getInstance().addListener(adapter);
    }

    public synchronized void unregister(Callback<ClockTime> listener) {
        Callback<TimeTicker.TimeInfo> adapter = adapters.remove(listener);
        if (adapter != null) {
            TimeTicker.getInstance().removeListener(adapter);
        }
    }
}
