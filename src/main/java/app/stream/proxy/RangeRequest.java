/*
 * Mutable holder for a parsed byte range. Start defaults to 0, and end is -1 when no end bound was
 * given.
 */
package app.stream.proxy;

public class RangeRequest {
    private long start = 0;
    private long end = -1;
    private long length = -1;

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setStart(long start) {
        this.start = start;
    }
}
