/*
 * Lazily created singleton that runs posted Runnables on background HandlerThreads, one at
 * present, started in the constructor and never stopped. With a single looper, tasks run one at a
 * time in posting order, and delayed ones are queued by their due time.
 */
package app.common.settings;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkerThreadPool {
    private static WorkerThreadPool instance;

    private static final int WORKER_THREADS = 1;
    private HandlerThread[] threads;
    private Handler[] handlers;

    private WorkerThreadPool() {

        threads = new HandlerThread[WORKER_THREADS];
        handlers = new Handler[WORKER_THREADS];

        for (int i = 0; i < WORKER_THREADS; i++) {
            threads[i] = new HandlerThread("tortoise work thread #" + i);
            // start must come before getLooper, which returns null for a thread that is not yet
            // alive.
            threads[i].start();
            handlers[i] = new Handler(threads[i].getLooper());
        }
    }

    public static WorkerThreadPool getInstance() {
        if (instance == null) {
            synchronized (WorkerThreadPool.class) {
                if (instance == null) {
                    instance = new WorkerThreadPool();
                }
            }
        }
        return instance;
    }

    public boolean post(Runnable runnable) {
        return postOnThread(runnable, 0);
    }

    public boolean postOnThread(Runnable runnable, int tid) {
        // With one worker only tid 0 passes; 1 or higher throws RuntimeException.
        if (tid >= WORKER_THREADS) {
            throw new RuntimeException("trace not exists");
        }
        // False means the message was not queued, such as when the looper is quitting.
        return handlers[tid].post(runnable);
    }

    public boolean postDelayedOnThread(Runnable runnable, int tid, long delayInMillis) {
        if (tid >= WORKER_THREADS) {
            throw new RuntimeException("trace not exists");
        }
        return handlers[tid].postDelayed(runnable, delayInMillis);
    }

    public boolean postDelayed(Runnable runnable, long delayInMillis) {
        return postDelayedOnThread(runnable, 0, delayInMillis);
    }
}
