/*
 * Hands over a Runnable to be run; how and where it runs is left to implementers.
 */
package com.cv.media.lib.mvx.mvp;

public interface UiPoster {
    void post(Runnable runnable);
}
