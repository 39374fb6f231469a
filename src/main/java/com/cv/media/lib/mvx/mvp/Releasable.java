package com.cv.media.lib.mvx.mvp;

/**
 * A contract with one method, release, that takes no arguments and returns nothing.
 */
public interface Releasable {
    void release();
}
