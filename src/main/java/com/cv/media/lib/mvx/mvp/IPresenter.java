package com.cv.media.lib.mvx.mvp;

/**
 * Marks the interface a presenter offers to other modules (e.g. the cloud-drive APIs).
 */
public interface IPresenter {

    /** Runs the work on the model's background thread. */
    void runTask(Runnable work);
}
