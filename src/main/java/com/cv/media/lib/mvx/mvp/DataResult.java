/*
 * Narrows Result's setData and setSuccess to return DataResult, so a chain keeps this type.
 * setError is not overridden, so it returns a Result.
 */
package com.cv.media.lib.mvx.mvp;

/**
 * The result of a DataPresenter load, built in one chain like {@link Result}.
 */
public class DataResult<T> extends Result<T> {

    @Override
    public DataResult<T> setData(T data) {
        super.setData(data);
        return this;
    }

    @Override
    public DataResult<T> setSuccess(boolean success) {
        super.setSuccess(success);
        return this;
    }
}
