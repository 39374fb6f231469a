/*
 * Shared state and retry counting for both task kinds. Subclasses set the tag, dependencies and
 * thread choice, DependencyChecker raises priority, and the scheduler reads all of them to order,
 * place and run each task.
 */
package com.cv.media.lib.common_utils.task;

import java.util.ArrayList;

abstract class BaseTask {
    protected int priority;
    protected boolean inThread = false;
    protected Class tag;
    protected ArrayList<Class> dependencies = new ArrayList<>();
    /**
     * Set through an overridable call while the object is being built, so a subclass override that
     * returns a constant takes effect.
     */
    protected int retryTimes = defaultRetryTimes();


    protected BaseTask() {
    }

    public int getPriority() {
        return priority;
    }

    String getTagName() {
        return tag.getName();
    }

    public boolean isInThread() {
        return inThread;
    }

    // Returns true when the task succeeded or has used up its retries.
    public final boolean execute() {
        try {
            boolean success = doExecute();
            if (success)
                return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // With the default of 3, the first two failures leave 2 and 1 and return false, and the
        // third leaves 0 and returns true, so the scheduler treats the task as done after three
        // failed tries.
        retryTimes--;
        return !(retryTimes > 0);
    }

    int defaultRetryTimes() {
        return 3;
    }

    protected abstract boolean doExecute() throws Exception;

    public void setPriority(int priority) {
        this.priority = priority;
    }


    @Override
    public String toString() {
        return getClass().getSimpleName() + '{' +
                "inThread=" + inThread +
                ", tag=" + tag +
                ", retryTimeValid=" + retryTimes +
                '}';
    }
}
