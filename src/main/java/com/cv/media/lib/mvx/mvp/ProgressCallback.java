package com.cv.media.lib.mvx.mvp;

/**
 * A SimpleCallback that also receives progress values through showProgress.
 */
public interface ProgressCallback<T> extends SimpleCallback<T> {
    void showProgress(int value);

}
