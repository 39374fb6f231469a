/*
 * Paces buffered data out to a QueueSink from one worker thread. push blocks producers while the
 * item count is at the sink's capacity, updates size statistics, and enqueues the buffer with its
 * offset and byte count. The worker, submitted by the constructor, wakes each sink interval and
 * picks a byte budget from how full the queue is against its peak, capped per tick from the
 * bandwidth. It then writes that budget across the head items, splitting an item when needed.
 * close sets closing, waits until the worker has drained everything, then closes the sink; push
 * refuses once closing or closed.
 */
package app.download.mrt;

import app.log.Logger;
import app.stream.proxy.StatListener;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

public class RateLimitedQueue<I> {

    private static final String TAG = "q";

    /**
     * size is the bytes still to write starting at offset, and the worker shrinks it and advances
     * offset on partial writes; length is sizeOf of the whole buffer and is used only for
     * statistics.
     */
    private class QueueItem {

        private I item;
        private int size;
        private int offset;
        private long length;
    }

    /**
     * Capacity bounds the number of queued items, not bytes; the interval is the worker's sleep in
     * milliseconds between passes.
     */
    public interface QueueSink<I> {

        int getCapacity();

        int getInterval();

        void write(I buffer, int offset, int length);

        long sizeOf(I buffer);

        void close();
    }

    /**
     * Producers offer at the tail while only the worker peeks, edits and polls the head item.
     */
    private final LinkedBlockingQueue<RateLimitedQueue<I>.QueueItem> items = new LinkedBlockingQueue<QueueItem>();

    private QueueSink<I> writer;

    private long session;

    /**
     * outSession and beginPos start from the constructor and can be replaced by setOutSession;
     * they only label logs and throttle events.
     */
    private long outSession;

    private long beginPos;

    /**
     * closed ends the worker loop and fails push; closing makes the worker flush everything queued
     * and also fails push.
     */
    private volatile boolean closed = false;

    private volatile boolean closing = false;

    /**
     * Set by the worker once closing is seen with an empty queue, and always in the worker's
     * finally block, which is what lets waitForFinish return.
     */
    private volatile boolean finished = false;

    private StatListener listener;

    private void sleepBriefly() {
        try {
            Thread.sleep(5);
        } catch (Exception ignore) {
        }
    }

    private void log(String text) {
        // The listener is read once into a local, so close nulling the field between the check and
        // the call does not matter.
        StatListener listener = this.listener;
        if (null != listener) {
            listener.onEvent(13, 0, 0, 0, String.format(Locale.ENGLISH, "session[%d] -> [%d(begin=%d)]\n%s", session, outSession, beginPos, text));
        }
    }

    public RateLimitedQueue(long session, long beginPos, ExecutorService executor, double availBandwidthKB, QueueSink<I> writer) throws IOException {
        if (null == executor) {
            // A null executor fails before the writer or any state is set and before any worker
            // exists.
            throw new IOException("executor service is null");
        }

        this.writer = writer;

        this.session = session;
        this.outSession = session;
        this.beginPos = beginPos;

        long bytesPerSec = 0;

        if (availBandwidthKB > 0) {
            // The result is a per-tick cap, not per second: 800 KB with a 100 ms interval gives
            // 800*1.5/8/10 = 15, and the default gives 393216/10 = 39321. 1000/interval is integer
            // division, so an interval above 1000 ms makes the divisor zero, and casting the
            // resulting infinity gives Long.MAX_VALUE.
            bytesPerSec = (long) (availBandwidthKB * 1.5 / 8 / (1000 / writer.getInterval()));
        } else {
            // 给个默认的
            bytesPerSec = (long) (393216.0 / (1000 / writer.getInterval()));
        }
        maxBytesPerTick = bytesPerSec;
        // Only one worker is submitted per queue, and it starts right away.
        executor.submit(createWorker());
    }

    private void waitForFinish() {
        closing = true;
        // Polls every sink interval until the worker reports finished.
        while (!finished) {
            try {
                Thread.sleep(writer.getInterval());
            } catch (Exception ignore) {
            }
        }
    }

    private boolean isFull() {
        return items.size() >= writer.getCapacity();
    }

    /**
     * Highest number of queued bytes seen by push; it never decreases and is the fill reference
     * for nextChunk.
     */
    private long peakQueued = 0;
    private long peakTotal = 0;
    private long minAvailable = 0;
    private long minTime = 0;
    private long speed = 0;
    private double avgSpeed = 0;
    private long totalSize = 0;
    private long lastSize = 0;
    private long maxBytesPerTick = 0;

    private Runnable createWorker() {
        return new Runnable() {

            private boolean throttled;
            private double gain = 1.0;

            // Sums the bytes still to write over all items.
            private long totalQueued() {
                long bytes = 0;
                for (QueueItem item : items) {
                    bytes += item.size;
                }
                return bytes;
            }

            // When closing, the whole queue is released. Above half the peak, the excess over half
            // goes out; with peak 1000 and 700 queued that is 200. Between a quarter and a half,
            // the gain formula applies. Below a quarter only 1 byte goes out.
            private long nextChunk(long totalQueued, long timeDelta) {
                if (closing) {
                    return totalQueued;
                }
                final long HALF_RATE = peakQueued >> 1;
                long nextChunk = 0;
                if (totalQueued > HALF_RATE) {
                    // > 0.5
                    nextChunk = totalQueued - HALF_RATE;
                } else if ((totalQueued > (peakQueued >> 2))) {
                    // > 0.25
                    gain = 1d + (speed - avgSpeed - 1) / (1 + avgSpeed);
                    // With 300 queued, a 100 ms delta, totalSize 3000 and gain 1, this gives 10;
                    // results at or below zero become 1, and results above totalQueued become half
                    // of it.
                    nextChunk = (long) (totalQueued * gain * timeDelta / totalSize);
                    if (nextChunk <= 0) {
                        nextChunk = 1;
                    } else if (nextChunk > totalQueued) {
                        nextChunk = totalQueued / 2;
                    }
                } else {
                    nextChunk = 1;
                }
                StatListener listener = RateLimitedQueue.this.listener;
                // Event 130 is sent only on transitions: value 1 when the budget first drops to 1,
                // and 0 when it rises again; this is checked before the cap and rounding.
                if (nextChunk == 1) {
                    if (!throttled) {
                        throttled = true;
                        if (null != listener) {
                            listener.onEvent(130, (int) outSession, 1, 0, "");
                        }
                    }
                } else {
                    if (throttled) {
                        throttled = false;
                        if (null != listener) {
                            listener.onEvent(130, (int) outSession, 0, 0, "");
                        }
                    }
                }

                if (nextChunk > maxBytesPerTick) {
                    nextChunk = maxBytesPerTick;
                }
                // 向下取整为8字节的倍数，结果为0时取8或剩余全部
                long left = nextChunk % 8;
                // 15 becomes 8. 1 becomes 0, which then turns into 8 when more than 8 bytes are
                // queued, or into the whole queue otherwise, so a 1-byte budget writes up to 8
                // bytes.
                if (left > 0) {
                    nextChunk -= left;
                    if (0 == nextChunk) {
                        if (totalQueued > 8) {
                            nextChunk = 8;
                        } else {
                            nextChunk = totalQueued;
                        }
                    }
                }
                return nextChunk;
            }

            private void logStats(int itemCount, long totalQueued, long nextChunkSize, long effectiveSpeed, long waitTime) {
                // No statistics are logged after close, and text is built only while a listener is
                // set.
                if (closed) {
                    return;
                }
                StringBuilder buildText = new StringBuilder();
                if (null != listener) {
                    buildText.append("QueueSize: ").append(itemCount).append("/").append(writer.getCapacity()).append("\n");
                    buildText.append("Available|Output: ").append(totalQueued).append(" | ").append(nextChunkSize).append("\n");
                    buildText.append("Time[In|Write]: ").append(lastSize).append(" | ").append(waitTime).append("\n");
                    buildText.append("Speed[In|Avg|Out]: ").append(speed).append(" | ").append(avgSpeed).append(" | ").append(effectiveSpeed);
                    log(buildText.toString());
                }
            }

            private void sleepInterval() {
                try {
                    Thread.sleep(writer.getInterval());
                } catch (Exception ignore) {
                }
            }

            @Override
            public void run() {
                // Starts as the sink interval and is then replaced each pass by the interval plus
                // the write time, which nextChunk receives as its time delta.
                long interval = writer.getInterval();
                try {
                    while (!closed) {
                        if (items.isEmpty()) {
                            if (listener != null) {
                                log("InQueue is empty");
                            }
                            long t = System.currentTimeMillis();
                            // Polls every interval and logs again each time 10 seconds pass with
                            // nothing queued; it stops waiting on closed or closing.
                            while (items.isEmpty() && !closed && !closing) {
                                if ((System.currentTimeMillis() - t) > 10000) {
                                    Logger.infoFormat(TAG, "session[%d]: outSession[%d], beginPos[%d] queue is empty", session, outSession, beginPos);
                                    t = System.currentTimeMillis();
                                }
                                sleepInterval();
                            }

                            // When closing with nothing queued, the pass below writes nothing and
                            // sets finished.
                            if (closed) {
                                break;
                            }
                        }

                        long sessions = totalQueued();
                        long chunk = nextChunk(sessions, interval);
                        long t = System.currentTimeMillis();
                        int itemSize = items.size();
                        // Whole head items are written and polled until the budget runs out, and a
                        // larger item is written in part and left at the head; with budget 100 and
                        // items of 60 and 80, the first is written whole and 40 bytes of the
                        // second go out, leaving 40 at offset+40.
                        for (long left = chunk; !closed; ) {
                            QueueItem item = items.peek();
                            if (null != item) {
                                if (item.size > left) {
                                    writer.write(item.item, item.offset, (int) left);
                                    item.size -= left;
                                    item.offset += left;
                                    break;
                                } else {
                                    writer.write(item.item, item.offset, item.size);
                                    items.poll();
                                    left -= item.size;
                                }
                            } else {
                                break;
                            }
                        }

                        // 记录这个时间，并记录actualRate
                        long waitTime = System.currentTimeMillis() - t;
                        // A 100 ms interval with a 20 ms write gives 120; a write time of 0 counts
                        // as 1 ms.
                        interval = writer.getInterval() + (waitTime <= 0 ? 1 : waitTime);
                        // Bytes per millisecond for this pass, used only in the stats log.
                        long effectiveSpeed = chunk / interval;
                        if (closing && items.isEmpty()) {
                            finished = true;
                        }
                        logStats(itemSize, sessions, chunk, effectiveSpeed, waitTime);
                    }
                } catch (Throwable e) {
                    Logger.error(TAG, "sessionId[%d], Rectifier out error");
                } finally {
                    // Setting every flag on exit keeps close and push from waiting on a dead
                    // worker.
                    closed = true;
                    closing = true;
                    finished = true;
                }
                Logger.infoFormat(TAG, "sessionId[%d], Rectifier out is close", outSession);
            }
        };
    }


    public void setOutSession(long outSession, long beginPos) {
        // Changes only the identity shown in logs and events, not the data flow.
        this.outSession = outSession;
        this.beginPos = beginPos;
    }

    /**
     * Returns at once when already closed. Otherwise, under the lock, it waits for the worker to
     * drain the queue and then sets closed to end the worker loop, and after that it closes the
     * sink and drops the listener.
     */
    public void close() {
        if (closed) {
            return;
        }
        synchronized (this) {
            waitForFinish();
            closed = true;
        }

        writer.close();
        listener = null;
    }

    public RateLimitedQueue<I> push(I item, int offset, int size) throws IOException {
        if (closed) {
            throw new IOException(String.format(Locale.ENGLISH, "session[%d] is close.", session));
        }
        if (closing) {
            throw new IOException(String.format(Locale.ENGLISH, "session[%d] is in close.", session));
        }

        // While the item count is at capacity, the producer warns once and sleeps in 5 ms steps
        // until there is space or the queue is closed.
        if (isFull()) {
            if (!closed) {
                Logger.warnFormat(TAG, "queue is full[%d/%d]", items.size(), writer.getCapacity());
                while (isFull()) {
                    if (!closed) {
                        sleepBriefly();
                    } else {
                        break;
                    }
                }
            }
        }

        // totalSize is rebuilt on each push from this buffer's sizeOf plus the lengths of the
        // queued items, and sessions counts the queued bytes including the new item.
        lastSize = writer.sizeOf(item);
        totalSize = lastSize;
        long sessions = size;
        for (QueueItem it : items) {
            sessions += it.size;
            totalSize += it.length;
        }

        if (sessions > peakQueued) {
            peakQueued = sessions;
        }
        if (totalSize > peakTotal) {
            peakTotal = totalSize;
        }
        if (minTime > lastSize) {
            minTime = lastSize;
        }
        if (minAvailable > size) {
            minAvailable = size;
        }

        speed = size / lastSize;
        avgSpeed = sessions / totalSize;

        QueueItem e = new QueueItem();
        e.item = item;
        e.length = lastSize;
        e.offset = offset;
        e.size = size;
        // The queue is unbounded, so offer never blocks; capacity is enforced only by the wait
        // above.
        items.offer(e);
        return this;
    }

    public void setListener(StatListener listener) {
        this.listener = listener;
    }
}
