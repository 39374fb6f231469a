/*
 * Reports UI readiness and runs tasks now or defers them until ready.
 */
package com.cv.media.lib.mvx.base;

public interface UiTaskHost {
    boolean isUiReady();
    void runWhenUiReady(Runnable task);
}
