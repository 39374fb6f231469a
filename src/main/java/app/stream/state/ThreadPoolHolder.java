/*
 * Process-wide singleton, created eagerly in the static initializer. It exposes one cached thread
 * pool that creates threads on demand and reuses idle ones.
 */
package app.stream.state;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolHolder {
    private static final ThreadPoolHolder INSTANCE;

    public ExecutorService executor;

    static {
        INSTANCE = new ThreadPoolHolder();
    }

    private ThreadPoolHolder() {
        this.executor = Executors.newCachedThreadPool();
    }

    public static ThreadPoolHolder getInstance() {
        return INSTANCE;
    }
}
