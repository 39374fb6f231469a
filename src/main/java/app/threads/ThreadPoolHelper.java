/*
 * Runs background work on one shared, bounded thread pool whose sizes scale with the processor
 * count. Callers hand a Runnable to submit, which queues it on the static executor. The executor
 * builds its threads through WorkerThreadFactory, so each worker lowers its own priority and logs
 * how long it ran.
 */
package app.threads;

import app.log.Logger;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolHelper {
  private static final String LOG_TAG = "b";
  /**
   * With 4 processors this gives a core pool of 5 threads, a maximum of 9 and a queue of 16 slots.
   */
  private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
  private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
  private static final int MAX_POOL_SIZE = 2 * CPU_COUNT + 1;
  private static final int QUEUE_CAPACITY = CPU_COUNT * CPU_COUNT;
  /**
   * Threads above the core size are only started once this queue is full.
   */
  private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(
      QUEUE_CAPACITY);
  // When the queue is full, the oldest waiting task is dropped.
  private static final ExecutorService executor = new ThreadPoolExecutor(
      CORE_POOL_SIZE,
      MAX_POOL_SIZE,
      1L,
      TimeUnit.SECONDS,
      workQueue,
      new WorkerThreadFactory(),
      new ThreadPoolExecutor.DiscardOldestPolicy());

  private static class WorkerThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
      return new PriorityWorkerThread(runnable);
    }
  }

  private static class PriorityWorkerThread extends Thread {
    public PriorityWorkerThread(Runnable task) {
      super(task, "vivo_media_worker_pool_thread");
    }

    @Override
    public void run() {
      // This is set once per worker thread, so it applies to every task that thread runs.
      android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
      long t1 = System.currentTimeMillis();
      // This runs the pool's worker loop, so the logged time spans every task the thread took
      // until it exited, not a single task.
      super.run();
      long t2 = System.currentTimeMillis();
      Logger.infoFormat(LOG_TAG, "CDNProxyThreadUtils execution time: %s", (t2 - t1));
    }
  }

  /**
   * A task dropped by the discard policy is never run, so its Future never completes.
   */
  public static Future submit(Runnable task) {
    return executor.submit(task);
  }
}
