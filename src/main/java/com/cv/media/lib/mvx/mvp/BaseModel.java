/*
 * Each model instance owns one map of running keyed tasks. execute and submit both pass that map
 * to Task.start, which records replacing tasks in it and runs the task on the ThreadUtils pool.
 * When the work ends, the task checks whether a newer task of its key has taken over, clears its
 * own entry and reports to its callback. The static helpers deliver that report on the main
 * thread, posting to it unless the call is already there.
 */
package com.cv.media.lib.mvx.mvp;

import android.os.Handler;
import android.os.Looper;

import com.cv.media.lib.common_utils.thread.ThreadUtils;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the data models: runs named tasks off the main thread and reports to their callbacks
 * on the main thread.
 */
public class BaseModel {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The latest running task of each key of this model whose task replaces earlier ones. */
    private final Map<String, Task<?>> running = new ConcurrentHashMap<>();

    /**
     * A named piece of background work. With replace set, starting a task drops the result of a
     * still running task of the same key and owner, so only the latest one reports. The callable returns
     * the result for the callback, or null when it reports by itself.
     */
    public static class Task<T> implements Runnable {
        final String key;
        final boolean replace;
        final Callable<? extends TaskResult<T>> callable;
        final SimpleCallback<T> callback;
        private Map<String, Task<?>> running;

        public Task(String key, boolean replace, Callable<? extends TaskResult<T>> callable, SimpleCallback<T> callback) {
            this.key = key;
            this.replace = replace;
            this.callable = callable;
            this.callback = callback;
        }

        public String getKey() {
            return key;
        }

        /** Starts the task among its owner's running tasks. */
        void start(Map<String, Task<?>> running) {
            this.running = running;
            if (replace) {
                // A plain put: a newer task with the same key overwrites the entry, which is how
                // the older task later learns it is stale.
                running.put(key, this);
            }
            ThreadUtils.execute(this);
        }

        private boolean isCurrent() {
            // A task without replace is always current. Example: A and then B start with key
            // "list", so the map now holds B; A ends without reporting, whether it finishes first
            // or last.
            return !replace || running.get(key) == this;
        }

        @Override
        public void run() {
            TaskResult<T> result;
            try {
                result = callable.call();
            } catch (Throwable t) {
                // A thrown exception becomes a failed result, so it reaches onError instead of
                // escaping on the worker thread.
                result = new TaskResult<T>().setSuccess(false).setError(t);
            }
            if (!isCurrent()) {
                return;
            }
            if (replace) {
                // The two-argument remove deletes the entry only if it still maps to this task, so
                // it cannot drop a newer task that started in between.
                running.remove(key, this);
            }
            if (result == null || callback == null) {
                return;
            }
            if (result.isSuccess()) {
                notifySuccess(callback, result.getData());
            } else {
                Throwable error = result.getError();
                // A failure with no error object still reports, using a generic exception that
                // names the key.
                notifyError(callback, error != null ? error : new RuntimeException("task " + key + " failed"));
            }
        }
    }

    protected void execute(Task<?> task) {
        task.start(running);
    }

    protected void submit(Task<?> task) {
        task.start(running);
    }

    /** Runs the work off the main thread, with no key and no callback. */
    public void runTask(Runnable work) {
        ThreadUtils.execute(work);
    }

    protected static <T> void notifySuccess(final SimpleCallback<T> callback, final T data) {
        if (callback == null) {
            return;
        }
        // On the main thread the callback runs synchronously, before this method returns; on any
        // other thread it is queued on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onSuccess(data);
        } else {
            MAIN.post(() -> callback.onSuccess(data));
        }
    }

    protected static void notifyError(final SimpleCallback<?> callback, final Throwable error) {
        if (callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onError(error);
        } else {
            MAIN.post(() -> callback.onError(error));
        }
    }
}
