/*
 * Builds one dynamic proxy per event interface and caches it. Each call on the proxy runs
 * Handler.invoke, which reads the method's action annotation and collects fixed and argument
 * parameters into an ordered map. It then either hands the event to MetricTracker at once or
 * appends it to a JSON list in SharedPreferences, under the interface's name. A later register
 * call for that interface reads the list, deletes it and sends each saved event.
 */
package com.cv.media.lib.tracker;

import android.content.Context;
import android.content.SharedPreferences;

import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.metric.sender.MetricTracker;

/**
 * Implements the event interfaces (Trackable, TrackerApi): calling one of their methods reports
 * the event named by its TrackAction/TrackEvent with the annotated arguments and the fixed
 * parameters, through MetricTracker. Events marked pending are saved and reported when their
 * interface is registered at the next app start.
 */
public class Tracker {

    /**
     * One preferences file holds the pending events of every interface. Each key is an interface's
     * binary class name, and each value is a Gson JSON array of Event.
     */
    private static final String PREFS_NAME = "tracker_pending_events";

    /**
     * Proxy cache keyed by interface. Two threads asking for a new interface at once may each
     * build a proxy, and the last put stays. Both behave alike because Handler keeps only the
     * interface.
     */
    private static final Map<Class<?>, Object> TRACKERS = new ConcurrentHashMap<>();

    private static final Gson GSON = new Gson();

    /** A reported event as saved while it is pending. */
    static class Event {
        /**
         * These field names are the JSON keys Gson writes for pending events, so renaming them
         * stops already saved events from being read back.
         */
        String action;
        Map<String, Object> params;

        Event(String action, Map<String, Object> params) {
            this.action = action;
            this.params = params;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> api) {
        Object tracker = TRACKERS.get(api);
        if (tracker == null) {
            // The proxy implements only api and uses api's class loader so the proxy class can see
            // the interface. newProxyInstance throws IllegalArgumentException when api is not an
            // interface.
            tracker = Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new Handler(api));
            TRACKERS.put(api, tracker);
        }
        return (T) tracker;
    }

    /**
     * Same as get, under another name.
     */
    public static <T> T getEvents(Class<T> api) {
        return get(api);
    }

    /**
     * Same as get, under another name.
     */
    public static <T> T getService(Class<T> api) {
        return get(api);
    }

    /** Registers an event interface at app start and reports its events pending from before. */
    public static void register(Class<?> api) {
        get(api);
        // The proxy is created before this point even when there is no context. Without one,
        // nothing pending can be read, so the method stops.
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        String saved = prefs.getString(api.getName(), null);
        if (saved == null) {
            return;
        }
        // The saved list is deleted before any event is sent, so a second register call finds
        // nothing to send again.
        prefs.edit().remove(api.getName()).apply();
        // Gson reads the Object values of params back as String, Boolean, Double or nested maps.
        // An int saved as 5 is therefore sent as 5.0 on replay.
        List<Event> events = GSON.fromJson(saved, new TypeToken<List<Event>>() {
        }.getType());
        if (events != null) {
            for (Event event : events) {
                send(event);
            }
        }
    }

    /**
     * Returns null while AppContextHolder has no context. register then skips the replay and
     * savePending drops the event.
     */
    private static SharedPreferences prefs() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void send(Event event) {
        // MetricTracker gets the action as the event name and the parameter map as is.
        MetricTracker.getInstance().trackWithMap(event.action, event.params);
    }

    /**
     * Synchronized on the Tracker class, so two pending calls can't both read the same list and
     * each write it back with only their own event added. If the saved list is [a], saving b
     * stores [a, b].
     */
    private static synchronized void savePending(Class<?> api, Event event) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        List<Event> events = null;
        String saved = prefs.getString(api.getName(), null);
        if (saved != null) {
            events = GSON.fromJson(saved, new TypeToken<List<Event>>() {
            }.getType());
        }
        if (events == null) {
            events = new ArrayList<>();
        }
        events.add(event);
        // commit writes to storage before returning, so the list is stored on disk when the call
        // ends.
        prefs.edit().putString(api.getName(), GSON.toJson(events)).commit();
    }

    /** Reported form of an argument: Valued by its value, enums by their text. */
    private static Object reportValue(Object arg) {
        // Valued is checked before Enum, so an enum that implements Valued is reported by
        // getValue.
        if (arg instanceof Trackable.Valued) {
            return ((Trackable.Valued) arg).getValue();
        }
        if (arg instanceof Enum) {
            // An enum's toString is its constant name unless the enum overrides it.
            return arg.toString();
        }
        // Other values, null included, go into the map unchanged.
        return arg;
    }

    private static class Handler implements InvocationHandler {
        private final Class<?> api;

        Handler(Class<?> api) {
            this.api = api;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Object methods are answered here. equals is identity and hashCode the identity hash.
            // The default branch handles toString, the remaining Object method a proxy forwards,
            // and returns the interface name plus @Tracker.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return api.getName() + "@Tracker";
                }
            }
            String action;
            boolean pending;
            // TrackAction wins when a method carries both annotations. A method with neither
            // reports nothing.
            TrackAction trackAction = method.getAnnotation(TrackAction.class);
            TrackEvent trackEvent = method.getAnnotation(TrackEvent.class);
            if (trackAction != null) {
                action = trackAction.action();
                pending = trackAction.isPending();
            } else if (trackEvent != null) {
                action = trackEvent.action();
                pending = trackEvent.isPending();
            } else {
                return null;
            }

            // LinkedHashMap keeps insertion order: FixedParam, then TrackExtra, then arguments
            // from left to right. A later put with the same key replaces the value but keeps the
            // first position. For example, FixedParam src=home followed by @TrackField("src") with
            // "menu" gives {src=menu}.
            Map<String, Object> params = new LinkedHashMap<>();
            FixedParam fixedParam = method.getAnnotation(FixedParam.class);
            if (fixedParam != null) {
                params.put(fixedParam.key(), fixedParam.value());
            }
            TrackExtra trackExtra = method.getAnnotation(TrackExtra.class);
            if (trackExtra != null) {
                params.put(trackExtra.key(), trackExtra.value());
            }
            Annotation[][] annotations = method.getParameterAnnotations();
            // args is null for a method without parameters. getParameterAnnotations has one entry
            // per parameter, in the same order as args.
            for (int i = 0; args != null && i < args.length; i++) {
                // An argument without TrackField or TrackParam is left out of the event. An
                // argument carrying both is put under both keys.
                for (Annotation annotation : annotations[i]) {
                    if (annotation instanceof TrackField) {
                        params.put(((TrackField) annotation).value(), reportValue(args[i]));
                    } else if (annotation instanceof TrackParam) {
                        params.put(((TrackParam) annotation).value(), reportValue(args[i]));
                    }
                }
            }

            Event event = new Event(action, params);
            // Pending events are stored under this handler's interface, so only register with that
            // same interface sends them.
            if (pending) {
                savePending(api, event);
            } else {
                send(event);
            }
            // Every event call returns null. Event methods must therefore return void or an object
            // type, because a primitive return type makes the proxy throw NullPointerException.
            return null;
        }
    }
}
