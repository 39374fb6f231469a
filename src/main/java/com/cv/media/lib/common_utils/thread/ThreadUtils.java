/*
 * Static helpers: spin-lock wrappers that run code while holding an AtomicBoolean, one shared
 * ThreadPoolImpl executor, and a started HandlerThread factory.
 */
package com.cv.media.lib.common_utils.thread;

import android.os.HandlerThread;

import com.cv.media.lib.common_utils.function.ValueProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadUtils
{
    /**
     * Created once when the class loads, starting its watcher thread; every execute call shares
     * it.
     */
    private static final Executor EXECUTOR = ThreadPoolImpl.create();

    public static <T> T runLockedGet(AtomicBoolean lock, ValueProvider<T> valueProvider)
    {
        // Busy-waits until the flag flips from false to true; not reentrant, so nesting on the
        // same lock inside valueProvider spins forever.
        while (!lock.compareAndSet(false, true))
        {
        }
        T result;
        try
        {
            result = valueProvider.get();
        }
        finally
        {
            // Released in finally so an exception from the provider cannot leave the lock held.
            lock.set(false);
        }
        return result;
    }

    public static void runLocked(AtomicBoolean lock, Runnable runnable)
    {
        while (!lock.compareAndSet(false, true))
        {
        }

        try
        {
            runnable.run();
        }
        finally
        {
            lock.set(false);
        }
    }

    public static void execute(Runnable command)
    {
        EXECUTOR.execute(command);
    }

    /**
     * A new thread with a looper, already started, so getLooper() can be called at once.
     */
    public static HandlerThread createHandlerThread(String name)
    {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread;
    }
}
