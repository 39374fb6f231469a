/*
 * Mutable record with one setter per value. The three key fields are set only together through
 * setKeyInfo and stay null for a segment whose key was never set.
 */
package media.core.app.player.stream.hls.model;

/**
 * One segment of a block playlist: the block it forms, the request files it spans and its key.
 */
public class SegmentInfo {
    /**
     * -1 until setTsSize is called, so -1 tells that no size was given, while 0 is a real size.
     */
    private long tsSize = -1;
    /**
     * -1 lies outside any valid index, and requestIndexCount starts at 0, so a segment never given
     * a span covers no request files.
     */
    private int firstRequestIndex = -1;
    private int requestIndexCount;
    private String blockName;
    private float duration;
    private boolean discontinuity;
    private String keyMethod;
    private String keyUrl;
    private String keyIv;

    public long getTsSize() {
        return tsSize;
    }

    public void setTsSize(long tsSize) {
        this.tsSize = tsSize;
    }

    public int getFirstRequestIndex() {
        return firstRequestIndex;
    }

    public void setFirstRequestIndex(int firstRequestIndex) {
        this.firstRequestIndex = firstRequestIndex;
    }

    public int getRequestIndexCount() {
        return requestIndexCount;
    }

    public void setRequestIndexCount(int requestIndexCount) {
        this.requestIndexCount = requestIndexCount;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public boolean isDiscontinuity() {
        return discontinuity;
    }

    public void setDiscontinuity(boolean discontinuity) {
        this.discontinuity = discontinuity;
    }

    /**
     * Replaces all three values at once, so a later call with nulls clears a key set earlier.
     */
    public void setKeyInfo(String method, String url, String iv) {
        this.keyMethod = method;
        this.keyUrl = url;
        this.keyIv = iv;
    }

    public String getKeyMethod() {
        return keyMethod;
    }

    public String getKeyUrl() {
        return keyUrl;
    }

    public String getKeyIv() {
        return keyIv;
    }
}
