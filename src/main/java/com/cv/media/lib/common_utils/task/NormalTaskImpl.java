/*
 * Normal task that runs a Runnable; its fluent setters fill BaseTask's fields and return this.
 */
package com.cv.media.lib.common_utils.task;

final class NormalTaskImpl extends BaseTask implements NormalTask {
    private Runnable runnable;

    public NormalTaskImpl() {
    }

    @Override
    public NormalTask setRunnable(Runnable runnable) {
        this.runnable = runnable;
        return this;
    }

    /**
     * A null runnable is an instant success; only an exception from run counts as a failure and
     * uses a retry.
     */
    @Override
    protected boolean doExecute() {
        if (runnable != null) {
            runnable.run();
        }
        return true;
    }

    /**
     * A null tag is ignored instead of being stored as a dependency.
     */
    @Override
    public NormalTask addDependency(Class tag) {
        if (tag == null) {
            return this;
        }
        dependencies.add(tag);
        return this;
    }

    @Override
    public NormalTask setTag(Class tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public NormalTask setInThread() {
        this.inThread = true;
        return this;
    }
}
