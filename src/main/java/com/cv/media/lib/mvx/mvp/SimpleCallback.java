/*
 * Callback with a success path that carries the result and an error path that carries the
 * Throwable.
 */
package com.cv.media.lib.mvx.mvp;

public interface SimpleCallback<T> {
    void onSuccess(T data);
    void onError(Throwable t);

}
