/*
 * A two-way result of an offline cache add: success, or failure with a code.
 */
package com.cv.media.c.interfaces.service.play;

/**
 * Outcome of adding an episode to the offline cache; a failure carries its error code.
 */
public interface CacheCallback {
    void onSuccess();

    void onFail(int errorCode);
}
