/*
 * Single-method listener; Dispatcher hands its stored value to call.
 */
package com.cv.media.m.player.dispatch;

public interface Callback<T> {
    void call(T t);
}
