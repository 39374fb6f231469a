/*
 * Hands data loads to BaseModel's task execution: a DataTask bundles a key, a replace flag, the
 * background callable and a SimpleCallback, and load passes it unchanged to execute.
 */
package com.cv.media.lib.mvx.mvp;

import java.util.concurrent.Callable;

/**
 * Base of the models that load data for a presenter: load() runs a DataTask in the background and
 * reports its result to the callback on the main thread.
 */
public class DataPresenter extends BaseModel {

    public static class DataTask<T> extends BaseModel.Task<T> {
        public DataTask(String key, boolean replace, Callable<? extends TaskResult<T>> callable, SimpleCallback<T> callback) {
            super(key, replace, callable, callback);
        }
    }

    protected void load(DataTask<?> task) {
        execute(task);
    }
}
