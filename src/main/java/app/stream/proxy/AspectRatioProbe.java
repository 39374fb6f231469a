/*
 * Copies incoming stream chunks into a bounded queue that a background thread drains into an
 * Mp4Parser fetched from a BoxSource, reporting the first positive aspect ratio once. Callers push
 * bytes with feed() and end the run with stop(), which sets the stopped flag and drops the queue
 * so the worker loop breaks and returns without a final report. When the loop ends on its own, the
 * worker inspects the parser: an MP4 with its moov box at the head yields a sample position for
 * the moov listener, and an MP4 without one triggers onDetectionFailed().
 */
package app.stream.proxy;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.log.Logger;
import app.mp4.box.BoxSource;
import app.mp4.box.Mp4Parser;

public class AspectRatioProbe
{
    private static final String TAG = "f";
    /**
     * Holds at most 8192 chunks; feed() uses offer(), so a chunk arriving while the queue is full
     * is dropped instead of blocking the caller.
     */
    private ArrayBlockingQueue<byte[]> queue = new ArrayBlockingQueue(8192);
    private Mp4Parser demuxer;
    private boolean stopped = false;
    /**
     * Makes the stat event and onAspectRatio fire only for the first positive ratio of this probe.
     */
    private boolean reported = false;
    
    public AspectRatioProbe(AspectRatioListener listener, MoovListener moovListener, BoxSource source, StatListener listener2)
    {
        // Without an aspect listener no worker thread starts, so fed chunks are only queued.
        if(listener == null)
            return;
        
        new Thread(new Runnable()
        {
            public void run()
            {
                while (true) {
                    try {
                        // The parser is fetched from the source on every pass, and a null result
                        // ends the loop.
                        demuxer = source.getBox();
                        if (demuxer == null) break;
                        if (demuxer.isParseDone() || stopped) break;
                        ArrayBlockingQueue pending = queue;
                        if (pending == null) break;
                        // The one-second timeout lets the loop recheck the parse state and stop
                        // flag while no data arrives.
                        byte[] chunk = (byte[]) pending.poll(1000L, TimeUnit.MILLISECONDS);
                        if (chunk != null && chunk.length > 0) {
                            // A moov listener selects feed(); without one the parser takes
                            // feedHeader().
                            if (moovListener != null) {
                                demuxer.feed(chunk, 0, chunk.length);
                            } else {
                                demuxer.feedHeader(chunk, 0, chunk.length);
                            }
    
                            double ratio = demuxer.getAspectRatio();
                            if (!reported && ratio > 0.0D) {
                                reported = true;
                                if (listener2 != null) {
                                    // Event 11 carries the bitrate as the raw bits of a double in
                                    // its long argument, plus the parser's description.
                                    listener2.onEvent(11, 0, Double.doubleToLongBits(demuxer.getBitrate()), 0L, demuxer.describe());
                                }
    
                                listener.onAspectRatio(ratio, (int)demuxer.getWidth(), (int)demuxer.getHeight());
                                Logger.infoFormat(TAG, "Display Aspect Ratio detected: %f", new Object[]{Double.valueOf(ratio)});
                            }
                        }
                    } catch (Exception ignored) {}
                }
                // When stop() ended the loop, no moov position or failure is reported.
                if (stopped) return;
                stopped = true;
                if (demuxer != null && demuxer.isMp4()) {
                    if (demuxer.isMoovAtHead()) {
                        // Only a positive position from the lookup with arguments 1.0 and 1 is
                        // passed to a present moov listener.
                        long position = demuxer.getSamplePositionAtTime(1D, 1);
                        if (position > 0L && moovListener != null) {
                            moovListener.onMoovPosition(position);
                        }
                    } else {
                        Logger.warn(TAG, "Display Aspect Ratio not detected: no moov in head");
                        listener.onDetectionFailed();
                    }
                } else {
                    Logger.warn(TAG, "Display Aspect Ratio not detected: not a mp4");
                }
            }
        }).start();
    }
    
    public boolean isStopped()
    {
        return this.stopped;
    }
    
    public void feed(byte[] data)
    {
        if(data != null && data.length > 0)
        {
            ArrayBlockingQueue queue = this.queue;
            if(queue == null)
                return;
            
            // A private copy is queued, so later changes to the caller's array do not reach the
            // parser.
            byte[] copy = new byte[data.length];
            System.arraycopy(data, 0, copy, 0, data.length);
            queue.offer(copy);
        }
    }
    
    /**
     * Nulling the queue makes the worker break on its next pass, even if it is still waiting in
     * poll() on the old queue.
     */
    public synchronized void stop()
    {
        this.stopped = true;
        this.demuxer = null;
        
        if(this.queue != null)
        {
            this.queue.clear();
            this.queue = null;
        }
    }
}
