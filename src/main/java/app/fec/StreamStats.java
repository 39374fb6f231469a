/*
 * Holds running statistics for one stream: for each measured quantity a minimum, a maximum and a
 * double total, plus plain counters such as lost, dropped and error counts. The minimum fields
 * start at Integer.MAX_VALUE and the maximum fields at Integer.MIN_VALUE, so any first int sample
 * compared against them replaces both, and a record that has seen no samples still shows its
 * minimum above its maximum. copyFrom overwrites this object with another record's values.
 */
package app.fec;

public class StreamStats {
    public int type;
    public int minRtt = Integer.MAX_VALUE;
    public int maxRtt = Integer.MIN_VALUE;
    /**
     * Totals are doubles, so summing many int samples does not overflow the way an int sum would.
     */
    public double totalRtt = 0.0;
    public int sampleCount = 0;
    public int minSize = Integer.MAX_VALUE;
    public int maxSize = Integer.MIN_VALUE;
    public double totalSize = 0.0;
    public int minDelay = Integer.MAX_VALUE;
    public int maxDelay = Integer.MIN_VALUE;
    public double totalDelay = 0.0;
    public int lostCount = 0;
    public int packetCount = 0;
    public int byteCount = 0;
    public int reserved = 0;
    public int minLatency = Integer.MAX_VALUE;
    public int maxLatency = Integer.MIN_VALUE;
    public double totalLatency = 0.0;
    public int minSeq = Integer.MAX_VALUE;
    public int maxSeq = Integer.MIN_VALUE;
    public double totalSeq = 0.0;
    public int minBitrate = Integer.MAX_VALUE;
    public int maxBitrate = Integer.MIN_VALUE;
    public double totalBitrate = 0.0;
    public int errorCount = 0;
    public int minFps = Integer.MAX_VALUE;
    public int maxFps = Integer.MIN_VALUE;
    public double totalFps = 0.0;
    public int dropCount = 0;
    public int frameCount = 0;

    /**
     * Assigns each of the 30 fields from the source, so a field added to the class must also be
     * added here or this object keeps its own old value for it after a copy.
     */
    public void copyFrom(StreamStats streamStats) {
        // A null source leaves this object unchanged instead of throwing.
        if (streamStats == null) {
            return;
        }
        this.type = streamStats.type;
        this.minRtt = streamStats.minRtt;
        this.maxRtt = streamStats.maxRtt;
        this.totalRtt = streamStats.totalRtt;
        this.minLatency = streamStats.minLatency;
        this.maxLatency = streamStats.maxLatency;
        this.totalLatency = streamStats.totalLatency;
        this.sampleCount = streamStats.sampleCount;
        this.minDelay = streamStats.minDelay;
        this.maxDelay = streamStats.maxDelay;
        this.totalDelay = streamStats.totalDelay;
        this.minSize = streamStats.minSize;
        this.maxSize = streamStats.maxSize;
        this.totalSize = streamStats.totalSize;
        this.lostCount = streamStats.lostCount;
        this.packetCount = streamStats.packetCount;
        this.byteCount = streamStats.byteCount;
        this.reserved = streamStats.reserved;
        this.minSeq = streamStats.minSeq;
        this.maxSeq = streamStats.maxSeq;
        this.totalSeq = streamStats.totalSeq;
        this.minBitrate = streamStats.minBitrate;
        this.maxBitrate = streamStats.maxBitrate;
        this.totalBitrate = streamStats.totalBitrate;
        this.errorCount = streamStats.errorCount;
        this.minFps = streamStats.minFps;
        this.maxFps = streamStats.maxFps;
        this.totalFps = streamStats.totalFps;
        this.dropCount = streamStats.dropCount;
        this.frameCount = streamStats.frameCount;
    }
}
