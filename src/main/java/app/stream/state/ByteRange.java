/*
 * Mutable start, end and length of a byte range. Start defaults to 0, and end and length stay -1
 * until they are set.
 */
package app.stream.state;

public class ByteRange {
    private long start = 0;
    private long end = -1;
    private long length = -1;

    public long getEnd() {
        return end;
    }

    public long getLength() {
        return length;
    }

    public long getStart() {
        return start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setStart(long start) {
        this.start = start;
    }
}
