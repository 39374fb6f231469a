/*
 * A single callback fired once a change to a video's user data is saved.
 */
package com.cv.media.c.interfaces.service.vod;

/**
 * Told when a change to a video's user data, such as a new rating, has been saved.
 */
public interface VodUpdateCallback {
    void onUpdated();
}
