/*
 * Public contract for a task that runs a given Runnable.
 */
package com.cv.media.lib.common_utils.task;

public interface NormalTask extends Task<NormalTask>{
    NormalTask setRunnable(Runnable runnable);

}
