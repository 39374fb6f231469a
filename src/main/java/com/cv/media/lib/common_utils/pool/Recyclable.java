/*
 * Contract for objects that clear their own state so they can be reused.
 */
package com.cv.media.lib.common_utils.pool;

/**
 * An object that can be cleared and given back to the ObjectPool for reuse.
 */
public interface Recyclable {
    void recycle();
}
