/*
 * Keeps released instances in a LIFO stack per runtime class, shared by the whole process. obtain
 * pops one, or builds a new one through the no-argument constructor. release pushes an instance
 * back, up to 16 per class.
 */
package com.cv.media.lib.common_utils.pool;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Reuses instances per class: obtain gives a released one or a new one (public no-argument
 * constructor), release keeps an instance for the next obtain, up to a few per class.
 */
public class ObjectPool {

    private static final int MAX_PER_CLASS = 16;

    /**
     * Every access holds the lock on this map, because HashMap and ArrayDeque are not thread-safe.
     */
    private static final Map<Class<?>, ArrayDeque<Object>> POOLS = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T obtain(Class<T> type) {
        synchronized (POOLS) {
            ArrayDeque<Object> pool = POOLS.get(type);
            if (pool != null && !pool.isEmpty()) {
                // The most recently released instance is handed out first; it is not reset here.
                return (T) pool.pop();
            }
        }
        // Construction runs outside the lock, so a slow constructor does not block other pool
        // users.
        try {
            return type.newInstance();
        } catch (Exception e) {
            // A class without an accessible no-argument constructor ends up here.
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }

    public static void release(Object instance) {
        if (instance == null) {
            return;
        }
        synchronized (POOLS) {
            // The pool is keyed by the runtime class, so a subclass instance goes into its own
            // pool, not its parent's.
            ArrayDeque<Object> pool = POOLS.get(instance.getClass());
            if (pool == null) {
                pool = new ArrayDeque<>();
                POOLS.put(instance.getClass(), pool);
            }
            // contains uses equals, so an instance equal to one already pooled is skipped; this
            // stops one object being obtained twice. Instances past 16 are dropped.
            if (pool.size() < MAX_PER_CLASS && !pool.contains(instance)) {
                pool.push(instance);
            }
        }
    }
}
