/*
 * Holds a situation task's run condition, delay and need for network or account, which
 * TaskScheduler reads when it sends and runs the task. The setters fill these fields and return
 * this for chaining.
 */
package com.cv.media.lib.common_utils.task;

import java.util.concurrent.Callable;

final class SituationTaskImpl extends BaseTask implements SituationTask {
    Callable<Boolean> condition;
    boolean needsNetwork = false;
    boolean needsAccount = false;
    long delay = 0;

    public SituationTaskImpl() {
    }

    @Override
    public SituationTask setCondition(Callable<Boolean> condition) {
        this.condition = condition;
        return this;
    }

    /**
     * Adds the hash code so several situation tasks with one tag class get separate keys in the
     * scheduler's map.
     */
    @Override
    String getTagName() {
        return super.getTagName() + hashCode();
    }

    /**
     * No condition counts as success; a false result or an exception uses one retry.
     */
    @Override
    public boolean doExecute() throws Exception {
        return condition == null || condition.call();
    }

    public long getDelay() {
        return delay;
    }

    @Override
    public SituationTaskImpl requireAccount() {
        this.needsAccount = true;
        return this;
    }

    @Override
    public SituationTaskImpl setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    @Override
    public SituationTask addDependency(Class tag) {
        if (tag == null) {
            return this;
        }
        dependencies.add(tag);
        return this;
    }

    @Override
    public SituationTaskImpl requireNetwork() {
        this.needsNetwork = true;
        return this;
    }

    @Override
    public SituationTask setTag(Class tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public SituationTask setInThread() {
        this.inThread = true;
        return this;
    }


    /**
     * Read by BaseTask's field initializer, so situation tasks get five tries, and after the fifth
     * failure execute reports true.
     */
    @Override
    int defaultRetryTimes() {
        return 5;
    }
}
