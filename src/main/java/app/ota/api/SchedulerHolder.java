/*
 * Lazily creates one holder with double-checked locking on the volatile instance field. The holder
 * owns a single-thread scheduler whose daemon thread is named ota-check. Tasks run one after
 * another, so a slow check delays every later one, and the daemon flag keeps the thread from
 * holding the JVM open.
 */
package app.ota.api;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The one scheduler that runs the version checks of every OTA task, one at a time.
 */
public class SchedulerHolder {

    private static volatile SchedulerHolder instance;

    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "ota-check");
        t.setDaemon(true);
        return t;
    });

    private SchedulerHolder() {
    }

    public static SchedulerHolder get() {
        if (instance == null) {
            synchronized (SchedulerHolder.class) {
                if (instance == null) {
                    instance = new SchedulerHolder();
                }
            }
        }
        return instance;
    }

    public ScheduledExecutorService getScheduler() {
        return scheduler;
    }
}
