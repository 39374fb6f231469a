/*
 * Public contract for a task gated by a delay, a condition, network state and account state.
 */
package com.cv.media.lib.common_utils.task;

import java.util.concurrent.Callable;

public interface SituationTask extends Task<SituationTask> {
    SituationTask setDelay(long delay);
    SituationTask requireNetwork();
    SituationTask setCondition(Callable<Boolean> condition);
    SituationTask requireAccount();
}
