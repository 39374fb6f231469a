/*
 * Per-channel record of engine timings and state. Every field is volatile, so a value set on a
 * handler or callback thread is visible to reader threads. Getters return the last value written,
 * which is zero for times and sizes never set.
 */
package app.cdn.stream;

/**
 * What the stream engine has reported for one channel: its hash, the timings of the first read
 * and of the load, the first data that arrived from the engine cache and the engine's latest
 * state text. Written by the request handlers and the engine callbacks, read for the play
 * statistics and the debug panel.
 */
public class AppState {
    /**
     * Null until setChannelHash is called; nothing here checks it.
     */
    private volatile String channelHash;
    private volatile long firstReadTime;
    private volatile long loadStartTime;
    private volatile long loadEndTime;
    private volatile long firstDataLatency;
    private volatile long firstDataTime;
    private volatile int firstDataSize;
    /**
     * Starts empty, and updateEngineState maps null to empty, so getEngineState never returns
     * null.
     */
    private volatile String engineState = "";

    public void setChannelHash(String channelHash) {
        this.channelHash = channelHash;
    }

    public String getChannelHash() {
        return channelHash;
    }

    /**
     * The elapsed-realtime moment the first bytes were read for the player.
     */
    public void setFirstReadTime(long firstReadTime) {
        this.firstReadTime = firstReadTime;
    }

    public long getFirstReadTime() {
        return firstReadTime;
    }

    /**
     * The elapsed-realtime start and end of a finished load.
     */
    public void setLoadTimes(long startTime, long endTime) {
        // Stores the pair as given with no ordering check. A duration a reader computes as end
        // minus start, e.g. 5300 - 5000 = 300 ms, holds only when both came from the same load.
        this.loadStartTime = startTime;
        this.loadEndTime = endTime;
    }

    public long getLoadStartTime() {
        return loadStartTime;
    }

    public long getLoadEndTime() {
        return loadEndTime;
    }

    /**
     * The first block came from the engine cache: how long it took, when it came and its size.
     */
    public void onFirstDataReceived(long latency, long time, int size) {
        // Each call overwrites all three values, so the record keeps the latest call's figures
        // unless it is called only once per channel.
        this.firstDataLatency = latency;
        this.firstDataTime = time;
        this.firstDataSize = size;
    }

    public long getFirstDataLatency() {
        return firstDataLatency;
    }

    public long getFirstDataTime() {
        return firstDataTime;
    }

    public int getFirstDataSize() {
        return firstDataSize;
    }

    /**
     * The engine's state report, one line per item, replacing the previous one.
     */
    public void updateEngineState(String state) {
        this.engineState = state == null ? "" : state;
    }

    public String getEngineState() {
        return engineState;
    }
}
