/*
 * Makes the value once, on the first get() that finds it unset, and returns the cached value after
 * that.
 */
package com.cv.media.lib.common_utils.lazy;

/**
 * A value made on first get() by createValue(), once, and kept. Used as a holder for singletons.
 */
public abstract class LazyValue<T> {

    private volatile T value;

    protected abstract T createValue();

    public T get() {
        // The volatile field is read once into a local, so the common set path costs a single
        // read.
        T result = value;
        if (result == null) {
            synchronized (this) {
                result = value;
                // A null from createValue is not cached, so the next get calls createValue again.
                if (result == null) {
                    result = createValue();
                    value = result;
                }
            }
        }
        return result;
    }
}
