/*
 * Mutable description of one segment's place in the block stream; the segment covers the
 * contiguous block indexes starting at firstRequestIndex for requestIndexCount blocks.
 */
package app.common.settings.model;

/**
 * One TS segment of a standard m3u8 as served from cached blocks: the segment id, its byte size and
 * the run of request block indexes that hold it.
 */
public class TsBlockInfo {
    private int tsId;
    private long tsSize;
    private int firstRequestIndex;
    private int requestIndexCount;

    public int getTsId() {
        return tsId;
    }

    public void setTsId(int tsId) {
        this.tsId = tsId;
    }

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

    /** Index of the last request block of the segment. */
    public int getLastRequestIndex() {
        // The end is inclusive: first 4 with count 3 covers blocks 4, 5 and 6, giving 6; a count
        // of zero gives first minus one.
        return firstRequestIndex + requestIndexCount - 1;
    }
}
