/*
 * Supplies a value of type T on demand, taking no input.
 */
package com.cv.media.lib.common_utils.function;

public interface ValueProvider<T>
{
    T get();
}
