/*
 * Counts bytes written into a stream sink and turns them into speed and progress messages handled
 * on the Android main thread. write() adds preload bytes and, for the filtered source, calls
 * accumulate(), which starts a half-interval RxJava timer driving flushStats(); once per interval
 * that sends a speed message and, when a request length is set, a percent computed over all
 * registered sinks. A static list tracks live sinks so activate(), closeIfCurrent(), finishAll()
 * and releaseAll() act on all of them, and after closeInstances() sets the static closed flag, new
 * sinks throw until activate() clears it.
 */
package app.stream.proxy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common.cache.CacheUpdateListener;
import app.common.callback.Callback;
import app.log.Logger;
import mps.preload.cache.MpsDownloader;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class NetworkStatSink implements StreamSink
{
    private static final String TAG = NetworkStatSink.class.getSimpleName();
    /**
     * Every constructed sink registers here; sendPercentMessage() sums over this list and abort()
     * removes the sink.
     */
    private static List<NetworkStatSink> instances = Collections.synchronizedList(new ArrayList());
    /**
     * Set by closeInstances() and cleared by activate(); while set, register() rejects new sinks.
     */
    private static volatile boolean closed = false;
    private static long totalBytes = 0;
    /**
     * Id of the current session; zero means none has been activated yet.
     */
    private static long activeId = 0;
    public IMediaPlayer.OnInfoListener infoListener;
    private CacheUpdateListener progressCallback;
    private io.reactivex.disposables.Disposable statDisposable;
    private Handler handler;
    /**
     * Writes naming a source count towards speed only when that source is exactly this class;
     * writes with no source always count.
     */
    private Class filterClass;
    private int segmentCount = 1;
    private int concurrency = 1;
    /**
     * Once finishPreload() sets this, percent sums treat the sink's whole request length as
     * downloaded.
     */
    private boolean preloading = false;
    private long requestLength = 0;
    /**
     * Length of one speed interval in milliseconds; the stat timer ticks every half of it.
     */
    private long intervalMillis = 1000;
    private long lastTimestamp = 0;
    private long intervalBytes = 0;
    private long intervalElapsed = 0;
    /**
     * Last percent sent, so percent updates only rise and stop at 100.
     */
    private long lastPercent = 0;
    private boolean aborted = false;
    /**
     * Bytes written with no source or from MpsDownloader, used as the downloaded amount while not
     * preloading.
     */
    private long preloadBytes = 0;

    public NetworkStatSink(IMediaPlayer.OnInfoListener listener, CacheUpdateListener progressCallback)
    {
        this.infoListener = listener;
        this.progressCallback = progressCallback;
        // Messages go through the main looper, so listener and progress callbacks run on the UI
        // thread.
        this.handler = new Handler(Looper.getMainLooper(), new NetworkStatSink.MessageHandler());
        // Announces the new sink with message code 902 and its hash code as identifier.
        Message message = new Message();
        message.what = 902;
        message.arg1 = this.hashCode();
        this.handler.sendMessage(message);
        
        register(this);
    }
    
    public static long getTotalBytes()
    {
        return totalBytes;
    }
    
    /**
     * closeIfCurrent(previous) always matches here because previous equals activeId, so the old
     * session's sinks are closed before registration reopens.
     */
    public static synchronized void activate(long id)
    {
        long previous = activeId;
        if(previous != 0)
            closeIfCurrent(previous);
        
        activeId = id;
        closed = false;
    }
    
    public static void releaseAll()
    {
        List stats = new ArrayList(instances);
        instances.clear();
        for(Object stat : stats)
            ((NetworkStatSink)stat).clearCallbacks();
    }
    
    /**
     * With no sinks the callback runs at once with null; otherwise each sink schedules it, so it
     * runs once per registered sink.
     */
    public static void finishAll(Callback<Object> callback)
    {
        if(instances.isEmpty())
        {
            if(callback != null)
                callback.call(null);
        }
        else
        {
            List stats = new ArrayList(instances);
            for(Object stat : stats)
                ((NetworkStatSink)stat).finishPreload(callback);
            
            instances.clear();
        }
    }
    
    private void finishPreload(final Callback<Object> callback)
    {
        logPreloadLength();
        preloading = true;
        if(callback != null)
        {
            // Fires after one and a half intervals, 1500 ms at the default 1000 ms, and calls back
            // on the main thread.
            io.reactivex.Observable.timer(this.intervalMillis + this.intervalMillis / 2L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Long>()
            {
                public void accept(Long observedTime)
                {
                    callback.call(observedTime);
                }
            }, new io.reactivex.functions.Consumer<Throwable>()
            {
                public void accept(Throwable t)
                {
                    Logger.error(TAG, "failed in preload end processing");
                }
            });
        }
    }
    
    private void logPreloadLength()
    {
        Logger.debugFormat(TAG, "preload length:%d/%d", preloadBytes, requestLength);
    }
    
    private static void closeInstances()
    {
        closed = true;
        List stats = new ArrayList(instances);
        instances.clear();
        for(Object stat : stats)
            ((NetworkStatSink)stat).clearCallbacks();
    }
    
    public static synchronized void closeIfCurrent(long id)
    {
        if(id != activeId)
            return;
        
        closeInstances();
    }
    
    /**
     * In the shown caller stat is this sink; the first counted write only stamps the start time
     * and may send a percent, later writes start the timer if needed and try a flush.
     */
    private synchronized void accumulate(int count, NetworkStatSink stat)
    {
        intervalBytes += count;
        synchronized(NetworkStatSink.class)
        {
            totalBytes += count;
        }
        if(lastTimestamp == 0)
        {
            lastTimestamp = System.currentTimeMillis();
            if(requestLength != 0)
                stat.sendPercentMessage();
            
            return;
        }
        if(stat.statDisposable == null)
        {
            // The timer keeps calling flushStats() while writes pause, so speed is still reported;
            // abort() disposes it.
            stat.statDisposable = io.reactivex.Observable.interval(intervalMillis / 2, TimeUnit.MILLISECONDS).subscribe(new io.reactivex.functions.Consumer<Long>()
            {
                public void accept(Long aLong)
                {
                    stat.flushStats();
                }
            }, new io.reactivex.functions.Consumer<Throwable>()
            {
                public void accept(Throwable t)
                {
                    Logger.error(TAG, "failed in network stat interval");
                }
            });
        }
        
        stat.flushStats();
    }
    
    private static synchronized void register(NetworkStatSink stat)
    {
        if(closed)
            throw new IllegalStateException("NetworkStatStream is close");
        else
            instances.add(stat);
    }
    
    // bytes per millisecond over the last interval
    private void sendSpeedMessage()
    {
        // flushStats() calls this only after at least intervalMillis has passed; e.g. 250000 bytes
        // over 1000 ms gives 250.
        long speed = this.intervalBytes / this.intervalElapsed;
        Message message = new Message();
        message.what = 703;
        message.arg1 = (int)speed;
        message.arg2 = this.hashCode();
        this.handler.sendMessage(message);
    }

    private void sendPercentMessage()
    {
        if(this.lastPercent == 100)
            return;
        
        // Adds this sink when the list no longer holds it, e.g. after releaseAll() or
        // closeInstances() cleared it.
        List<StreamSink> nextInstances = new ArrayList(instances);
        if(!nextInstances.contains(this))
            nextInstances.add(this);
        
        int totalLength = 0;
        int downloadLength = 0;
        for(StreamSink sink: nextInstances)
        {
            if(((NetworkStatSink)sink).preloading)
            {
                downloadLength += ((NetworkStatSink)sink).requestLength;
            }
            else
            {
                downloadLength += ((NetworkStatSink)sink).preloadBytes;
            }
            
            totalLength += ((NetworkStatSink)sink).requestLength;
        }
        // Skipped when this sink has no request length, although other sinks' values were already
        // summed.
        if(this.requestLength <= 0L)
            return;

        // E.g. request lengths 400 and 600, the first preloading and the second with 150 preload
        // bytes, give (400 + 150) * 100 / 1000 = 55.
        int percent = (int)((double)downloadLength * 100.0D / (double)totalLength);
        if(percent <= this.lastPercent)
            return;
        
        if(percent > 100)
            percent = 100;

        this.lastPercent = percent;
        Message message = new Message();
        message.what = 1001;
        message.arg1 = percent;
        message.arg2 = this.hashCode();
        this.handler.sendMessage(message);
    }
    
    /**
     * With the listener gone, MessageHandler ignores any message still delivered; queued messages
     * are removed as well.
     */
    private void clearCallbacks()
    {
        this.infoListener = null;
        this.progressCallback = null;
        if(this.handler != null)
        {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Synchronized because it runs from both the write path and the timer's RxJava thread; nothing
     * is sent until a full interval has passed since lastTimestamp.
     */
    private synchronized void flushStats()
    {
        long currentTime = System.currentTimeMillis();
        intervalElapsed = currentTime - lastTimestamp;
        if(intervalElapsed >= intervalMillis)
        {
            sendSpeedMessage();
            if(requestLength != 0L)
            {
                sendPercentMessage();
            }
            
            // Starts a new interval so the next speed covers only freshly counted bytes.
            lastTimestamp = currentTime;
            intervalBytes = 0;
            intervalElapsed = 0;
        }
    }
    
    public void setFilterClass(Class filter)
    {
        this.filterClass = filter;
    }
    
    public void setSegmentCount(int count)
    {
        if(count <= 0)
            segmentCount = 1;
        else
            segmentCount = count;
    }
    
    public void setConcurrency(int count)
    {
        if(count <= 0)
            concurrency = 1;
        else
            concurrency = count;
    }
    
    /**
     * After this, write() throws; the sink sends code 903 and a last percent update, stops its
     * timer and leaves the static list.
     */
    public void abort()
    {
        aborted = true;
        lastTimestamp = 0L;
        intervalBytes = 0L;
        Message message = new Message();
        message.what = 903;
        message.arg1 = this.hashCode();
        handler.sendMessage(message);
        // A failing percent update must not prevent the timer disposal and unregistering that
        // follow.
        try
        {
            sendPercentMessage();
        }
        catch(Throwable ex) {}
        
        if(statDisposable != null && !statDisposable.isDisposed())
        {
            statDisposable.dispose();
            statDisposable = null;
        }
        
        instances.remove(this);
        
        Logger.debug(TAG, "Closed");
    }
    
    public synchronized void setRequestLength(long len)
    {
        Logger.infoFormat(TAG, "requestDataLength:[%d, %d]", requestLength, len);
        requestLength = len;
    }
    
    public void close()
    {
        abort();
    }
    
    /**
     * Counts len - offset bytes; e.g. offset 100 and len 400 add 300.
     */
    public void write(Class source, byte[] buf, int offset, int len) throws IOException
    {
        Logger.debugFormat(TAG, "Received [%d] bytes from server", new Object[]{len - offset});
        if(aborted)
            throw new IOException("closed");
        
        if(source == null || source.equals(MpsDownloader.class))
        {
            preloadBytes += len - offset;
        }
        // With a null filter any write naming a source stops here, so only sourceless writes reach
        // accumulate().
        if(source != null && filterClass != source)
            return;
        
        accumulate(len - offset, this);
    }
    
    public void flush()
    {
    
    }
    
    /**
     * Codes 703, 902 and 903 are forwarded to the info listener with arg1, and code 1001 goes to
     * the progress callback with segmentCount and the percent.
     */
    private class MessageHandler implements Handler.Callback
    {
        public boolean handleMessage(Message msg)
        {
            IMediaPlayer.OnInfoListener listener = infoListener;
            if(listener == null)
                return false;

            switch(msg.what)
            {
                case 703:
                    listener.onInfo(null, 703, msg.arg1, "");
                    break;
                
                case 1001:
                    CacheUpdateListener callback = progressCallback;
                    if(callback != null)
                    {
                        callback.onProgress(segmentCount, msg.arg1);
                    }
                    break;
                
                case 902:
                    listener.onInfo(null, 902, msg.arg1, "");
                    break;
                
                case 903:
                    listener.onInfo(null, 903, msg.arg1, "");
                    break;

                default:
                    break;
            }

            return false;
        }
    }
}
