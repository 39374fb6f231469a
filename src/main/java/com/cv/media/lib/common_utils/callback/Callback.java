/*
 * Lets a subclass override any one of five delivery methods while callers use any of them. Each
 * method the subclass leaves alone calls forward, which finds the overridden method once per class
 * by reflection and calls it.
 */
package com.cv.media.lib.common_utils.callback;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One-value callback. Callers deliver with call, onResult, onCallback, invoke or onEvent, and a
 * subclass overrides whichever of these names suits it; a delivery through any other name is
 * forwarded to the overridden one. With none overridden a delivery does nothing.
 */
public abstract class Callback<T> {

    /**
     * The order matters: when a subclass overrides several of these methods, the first name in
     * this list is the one that deliveries are forwarded to.
     */
    private static final String[] NAMES = {"onResult", "onCallback", "invoke", "call", "onEvent"};

    /** Per subclass: index in NAMES of the method it overrides, -1 for none. */
    private static final Map<Class<?>, Integer> HANDLERS = new ConcurrentHashMap<>();

    public Callback() {
        super();
    }

    public void call(T data) {
        forward(data);
    }

    public void onResult(T data) {
        forward(data);
    }

    public void onCallback(T data) {
        forward(data);
    }

    public void invoke(T data) {
        forward(data);
    }

    public void onEvent(T data) {
        forward(data);
    }

    /**
     * An override must not call its super method: that call comes back here and calls the override
     * again without end.
     */
    private void forward(T data) {
        switch (handlerOf(getClass())) {
            case 0:
                onResult(data);
                break;
            case 1:
                onCallback(data);
                break;
            case 2:
                invoke(data);
                break;
            case 3:
                call(data);
                break;
            case 4:
                onEvent(data);
                break;
            default:
                break;
        }
    }

    private static int handlerOf(Class<?> type) {
        Integer index = HANDLERS.get(type);
        if (index == null) {
            index = -1;
            for (int i = 0; i < NAMES.length && index < 0; i++) {
                try {
                    // Generic parameters erase to Object, so an override that takes, say, a
                    // TimeInfo is found through its bridge method, which the subclass declares.
                    Method method = type.getMethod(NAMES[i], Object.class);
                    if (method.getDeclaringClass() != Callback.class) {
                        index = i;
                    }
                } catch (NoSuchMethodException ignored) {
                }
            }
            // Cached per class. Two threads racing here compute the same index, so the second put
            // only repeats the first.
            HANDLERS.put(type, index);
        }
        return index;
    }
}
