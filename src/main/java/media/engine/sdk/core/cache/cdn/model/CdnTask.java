/*
 * The identity values are final; the two progress figures are volatile, so updates written on one
 * thread are seen by readers on another. equals is not overridden, so two tasks for the same url
 * stay distinct.
 */
package media.engine.sdk.core.cache.cdn.model;

/**
 * One file fetched over the CDN path: its address, checksum, priority and size, and the progress
 * figures the CDN manager keeps on it.
 */
public class CdnTask {
    private final String url;
    private final String sha1;
    private final int priority;
    private final long totalSize;
    private volatile long bytesReceived;
    private volatile long speed;

    public CdnTask(String url, String sha1, int priority, long totalSize) {
        this.url = url;
        this.sha1 = sha1;
        this.priority = priority;
        this.totalSize = totalSize;
    }

    public String getUrl() {
        return url;
    }

    public String getSha1() {
        return sha1;
    }

    public int getPriority() {
        return priority;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getBytesReceived() {
        return bytesReceived;
    }

    public void setBytesReceived(long bytesReceived) {
        this.bytesReceived = bytesReceived;
    }

    /** Bytes per second. */
    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    /** Percent of the file received, 0 when the size is unknown. */
    public float getProgress() {
        // Multiplying by 100f makes this float arithmetic: 1 of 3 bytes gives about 33.33 rather
        // than 33, and a size of 0 or less gives 0 instead of dividing by zero.
        return totalSize > 0 ? bytesReceived * 100f / totalSize : 0f;
    }
}
