/*
 * Creates threads through the JDK default thread factory and gives each one a handler that logs
 * any uncaught exception together with the thread's name. create() is the only way to build one,
 * and it always supplies the logging handler.
 */
package app.proxy.engine;

import common.log.Logger;
import common.log.LoggerFactory;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ProxyThreadFactory implements ThreadFactory
{
    private static final Logger log = LoggerFactory.forClass(ProxyThreadFactory.class);

    /**
     * Shared by all instances; only the uncaught exception handler is changed, while name,
     * priority and daemon state stay as the default factory sets them.
     */
    private static final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private final Thread.UncaughtExceptionHandler exceptionHandler;

    private ProxyThreadFactory(Thread.UncaughtExceptionHandler exceptionHandler)
    {
        this.exceptionHandler = exceptionHandler;
    }

    public static ThreadFactory  create()
    {
        return new ProxyThreadFactory(new UncaughtExceptionLogger());
    }

    @Override
    public Thread newThread(Runnable r)
    {
        Thread thread = defaultFactory.newThread(r);
        thread.setUncaughtExceptionHandler(exceptionHandler);

        return thread;
    }

    private static class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler
    {
        @Override
        public void uncaughtException(Thread t, Throwable e)
        {
            log.error(e, "Uncaught exception for %s", t.getName());
        }
    }
}
