/*
 * Keeps the value from create behind a soft reference and, in synchronized get, calls create again
 * once the reference is unset or cleared by the garbage collector.
 */
package com.cv.media.lib.common_utils.i;

import java.lang.ref.SoftReference;

public abstract class SoftValueCache<T> {
    private SoftReference<T> cachedRef;

    /**
     * With cacheImmediately set, create runs before the subclass constructor body, so it must not
     * depend on fields set there.
     */
    public SoftValueCache(boolean cacheImmediately) {
        if (cacheImmediately) {
            this.get();
        }

    }

    protected abstract T create();

    public synchronized T get() {
        if (this.cachedRef == null || this.cachedRef.get() == null) {
            T result = this.create();
            if (result != null) {
                this.cachedRef = new SoftReference(result);
            }
        }

        return this.cachedRef.get();
    }
}
