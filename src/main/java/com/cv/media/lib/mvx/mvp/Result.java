/*
 * Re-declares each TaskResult setter to return Result. A chain such as new
 * Result<T>().setData(d).setError(e) therefore keeps the subclass type, while the values stay in
 * TaskResult's fields.
 */
package com.cv.media.lib.mvx.mvp;

/**
 * A task result built in one chain, e.g. {@code new Result<T>().setData(data).setSuccess(true)}.
 */
public class Result<T> extends TaskResult<T> {

    @Override
    public Result<T> setData(T data) {
        super.setData(data);
        return this;
    }

    @Override
    public Result<T> setSuccess(boolean success) {
        super.setSuccess(success);
        return this;
    }

    @Override
    public Result<T> setError(Throwable error) {
        super.setError(error);
        return this;
    }
}
