/*
 * Shared ThreadPoolExecutor whose execute wraps every command in a TrackedTask, which counts
 * submissions and starts in two pool-wide counters and records itself on its WorkerThread. A
 * watcher thread started by the constructor reads and resets those counters every 15 seconds. When
 * too few tasks started, it makes the next queue offer fail so the executor adds a worker beyond
 * the core size. Rejected tasks go to DiscardOldestPolicy, which resubmits them while the pool is
 * running. The thread factory must be a PoolThreadFactory, and it is bound to the pool before any
 * worker exists.
 */
package com.cv.media.lib.common_utils.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;

/**
 * Thread pool Core Implementation
 * 线程池核心实现类
 */
class ThreadPoolImpl extends ThreadPoolExecutor
{
    private static final String TAG = ThreadPoolImpl.class.getSimpleName();

    // Logging is disabled
    private static void log(String message)
    {
    }

    /**
     * Incremented once per TrackedTask built, i.e. per execute call; QueueWatcher reads and resets
     * it.
     */
    private AtomicInteger submittedCount = new AtomicInteger(0);
    /**
     * Incremented when a worker starts a TrackedTask, not when it finishes; QueueWatcher reads and
     * resets it.
     */
    private AtomicInteger completedCount = new AtomicInteger(0);

    private ThreadPoolImpl(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler)
    {
        super(corePoolSize, maximumPoolSize, keepAliveTime,
                unit, workQueue, threadFactory, handler);
        ((PoolThreadFactory) threadFactory).bindPool(this);

        // One watcher per pool, started here and looping until its thread is interrupted.
        Thread watcher = new Thread(new QueueWatcher(this), "ThreadPoolImpl Watcher");
        watcher.start();
    }

    static ThreadPoolImpl create()
    {
        // Example: with 4 processors the pool gets 5 core and 10 maximum threads.
        int coreCount = Runtime.getRuntime().availableProcessors() + 1;

        // Keep-alive 0 lets threads above the core size exit as soon as they find the queue empty.
        return new ThreadPoolImpl(coreCount, coreCount * 2, 0L, TimeUnit.SECONDS, new BoundedTaskQueue(), new PoolThreadFactory(),
                new DiscardOldestPolicy());
    }

    static class BoundedTaskQueue extends LinkedBlockingQueue<Runnable>
    {
        /**
         * Number of upcoming offers to refuse; QueueWatcher raises it through reject.
         */
        private AtomicInteger rejectTimes = new AtomicInteger();

        public BoundedTaskQueue()
        {
            super();
        }

        void reject(int times)
        {
            rejectTimes.addAndGet(times);
        }

        @Override
        public boolean offer(Runnable runnable)
        {
            // Each pending rejection refuses exactly one offer, whatever task it carries;
            // ThreadPoolExecutor then tries to start a non-core worker with that task.
            if (rejectTimes.get() > 0)
            {
                rejectTimes.decrementAndGet();
                return false;
            }
            return super.offer(runnable);
        }
    }

    static class DiscardOldestPolicy implements
            RejectedExecutionHandler
    {

        public void rejectedExecution(Runnable r, ThreadPoolExecutor e)
        {
            if (r instanceof NoopTask)
            {
                return;
            }

            // When the pool is running and the queue is full, the head task is dropped to make
            // room before r is executed again; once the pool is shut down, r is dropped.
            if (!e.isShutdown())
            {
                if (e.getQueue().remainingCapacity() == 0)
                {
                    e.getQueue().poll();
                }
                // This goes through this pool's execute again, so the task passes the same queue
                // offer and can be rejected again.
                e.execute(r);
            }
        }
    }

    /**
     * Watches the pool's throughput and adds a non-core worker thread when tasks are not processed fast enough
     * 监控线程池吞吐, 吞吐不够时添加非核心工作线程
     */
    static class QueueWatcher implements Runnable
    {
        final long checkIntervalMs = 500;
        /**
         * Each loop adds checkIntervalMs to elapsedMs, so 30 loops of 500 ms make one 15 s report
         * period.
         */
        final long reportIntervalMs = 1000 * 15;

        final long checkIntervalNanos = TimeUnit.MILLISECONDS.toNanos(checkIntervalMs);
        ThreadPoolImpl pool;

        public QueueWatcher(ThreadPoolImpl threadPool)
        {
            this.pool = threadPool;
        }

        private long elapsedMs;

        /**
         * 只添加一个非核心工作线程, 还不是确定一定能成功, 因为可能执行的时候空闲线程数已经大于0
         */
        private void addSpareThread()
        {
            ((BoundedTaskQueue) pool.getQueue()).reject(1);
            // Run this only to trigger a queue offer; if fewer than core threads run, execute
            // starts a core worker without offering and the rejection stays pending, and another
            // thread's offer may consume it first.
            pool.execute(new NoopTask());
        }

        public void run()
        {
            for (;;)
            {
                // Runs once per 15 s of counted park time; the first pass, with elapsedMs 0, skips
                // it.
                if (elapsedMs >= reportIntervalMs)
                {

                    // getAndSet(0) reads and resets in one step, so each report covers only the
                    // last period.
                    int submitCount = pool.submittedCount.getAndSet(0);
                    int executeCount = pool.completedCount.getAndSet(0);
                    log("接收任务数:" + submitCount + " 处理任务数:" + executeCount);
                    // Example: 200 submitted and 189 started gives 189 < 190, so one spare thread
                    // is requested; 190 started would pass.
                    if (executeCount < submitCount * 0.95F)
                    {
                        // 增加非核心线程个数
                        log("出现吞吐不够的场景, 触发添加非核心工作线程");
                        addSpareThread();
                    }
                    else
                    {
                        // 一切正常
                        log("运行良好");
                    }

                    elapsedMs = 0;
                }

                // parkNanos can return early, yet every return is counted as a full 500 ms below.
                LockSupport.parkNanos(checkIntervalNanos);

                // An interrupt is the only way out of this loop; it also makes parkNanos return at
                // once.
                if (Thread.currentThread().isInterrupted())
                {
                    return;
                }

                elapsedMs += checkIntervalMs;
                log("当前任务队列数量:" + pool.getQueue().size());
            }
        }
    }

    static class NoopTask implements Runnable
    {
        public void run()
        {

        }
    }

    /**
     * Thread which support statistics
     * 支持统计的线程
     */
    static class WorkerThread extends Thread
    {
        /**
         * The TrackedTask running on this thread, or null before the first task and between tasks.
         */
        AtomicReference<Runnable> currentTask = new AtomicReference<>();
        AtomicLong taskStartNanos = new AtomicLong();
        ThreadPoolImpl pool;

        public WorkerThread(Runnable runnable, String name, ThreadPoolImpl pool)
        {
            super(runnable, name);
            this.pool = pool;
        }

        @Override
        public void run()
        {
            super.run();
            log("线程执行结束");
        }
    }

    @Override
    public void execute(Runnable command)
    {
        // Wrapping here is where submittedCount is counted, including for NoopTasks and
        // resubmitted tasks.
        super.execute(new TrackedTask(this, command));
    }

    /**
     * task Wrapper from submitted task
     * 带有统计功能的task封装
     */
    static class TrackedTask implements Runnable
    {
        long startNanos;
        long endNanos;
        /**
         * Stamped when the wrapper is built, i.e. at execute time.
         */
        long createdNanos = System.nanoTime();
        Runnable task;
        ThreadPoolImpl pool;

        public TrackedTask(ThreadPoolImpl pool, Runnable task)
        {
            super();
            this.task = task;
            this.pool = pool;
            pool.submittedCount.incrementAndGet();
        }

        public void run()
        {
            // Counted on start, so a long task already counts toward the watcher's throughput
            // check.
            this.pool.completedCount.incrementAndGet();
            // The casts below require running on a WorkerThread, which holds for threads made by
            // PoolThreadFactory.
            startNanos = System.nanoTime();
            ((WorkerThread) Thread.currentThread()).currentTask.getAndSet(this);
            ((WorkerThread) Thread.currentThread()).taskStartNanos.getAndSet(0);
            try
            {
                // A null task is accepted and just does nothing.
                if (task != null)
                {
                    task.run();
                }
            }
            finally
            {
                // The finally block clears currentTask and stamps endNanos even when the task
                // throws.
                log("处理完一个任务");
                ((WorkerThread) Thread.currentThread()).currentTask.getAndSet(null);
                endNanos = System.nanoTime();
            }
        }

    }

    /**
     * ThreadFactoy wrapper
     * ThreadFactory封装
     */
    static class PoolThreadFactory implements ThreadFactory
    {
        ThreadPoolImpl pool;

        public void bindPool(ThreadPoolImpl pool)
        {
            this.pool = pool;
        }

        public Thread newThread(Runnable r)
        {
            log("创建线程");
            // Every worker gets the same name and the pool given to bindPool; an unbound factory
            // passes null.
            return new WorkerThread(r, "ThreadPoolEx", pool);
        }
    }
}
