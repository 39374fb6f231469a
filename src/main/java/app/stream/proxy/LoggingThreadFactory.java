/*
 * Wraps the JDK default thread factory so every thread it creates carries a handler that logs the
 * thread's name when an uncaught exception ends it.
 */
package app.stream.proxy;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.log.Logger;

public class LoggingThreadFactory implements ThreadFactory
{
    private static final String TAG = LoggingThreadFactory.class.getSimpleName();
    private static final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    
    private final Thread.UncaughtExceptionHandler exceptionHandler;
    
    private LoggingThreadFactory(Thread.UncaughtExceptionHandler handler)
    {
        this.exceptionHandler = handler;
    }
    
    public static ThreadFactory create()
    {
        // One handler is shared by all threads of a factory, and the private constructor makes
        // create() the only way to obtain one.
        final Thread.UncaughtExceptionHandler handler = new UncaughtLogHandler();
        return new LoggingThreadFactory(handler);
    }
    
    public Thread newThread(Runnable runnable)
    {
        // Delegating keeps the default factory's thread naming, group and non-daemon
        // normal-priority settings.
        Thread thread = defaultFactory.newThread(runnable);
        thread.setUncaughtExceptionHandler(exceptionHandler);
        return thread;
    }
    
    private static class UncaughtLogHandler implements Thread.UncaughtExceptionHandler
    {
        public void uncaughtException(Thread thread, Throwable ex)
        {
            Logger.errorFormat(TAG, "Uncaught exception for %s", thread.getName());
        }
    }
}
