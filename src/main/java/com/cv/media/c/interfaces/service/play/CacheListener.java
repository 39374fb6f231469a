/*
 * A single callback that receives one integer result code per cache request.
 */
package com.cv.media.c.interfaces.service.play;

/**
 * Result code of a cache request.
 */
public interface CacheListener {
    void onResult(int code);
}
