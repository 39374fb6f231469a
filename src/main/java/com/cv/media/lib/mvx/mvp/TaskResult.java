/*
 * Holds a task's data, success flag and error in plain mutable fields, with setters that return
 * this for chaining. A new instance has null data, success false and null error until they are
 * set. No setter changes another field, so callers set success and error separately.
 */
package com.cv.media.lib.mvx.mvp;

/**
 * What a background task of a model or presenter returns: success with its data, or the error.
 * A task that reports through its own callbacks returns null instead.
 */
public class TaskResult<T> {

    private T data;
    private boolean success;
    private Throwable error;

    public TaskResult() {
    }

    public T getData() {
        return data;
    }

    public TaskResult<T> setData(T data) {
        this.data = data;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public TaskResult<T> setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public Throwable getError() {
        return error;
    }

    public TaskResult<T> setError(Throwable error) {
        this.error = error;
        return this;
    }
}
