/*
 * Fluent setters shared by both task kinds, each returning the task itself.
 */
package com.cv.media.lib.common_utils.task;

public interface Task<T extends Task> {

    T addDependency(Class tag);

    T setTag(Class tag);

    T setInThread();
}
