/*
 * Mutable record of one cached byte range: where it starts in the resource, how many bytes to
 * fetch, which local file receives them and whether the fetch finished. PreloadCache builds the
 * segments, MpsDownloader reads them and changes length and received while downloading, and
 * SecondPartRunnable moves the offset of the second one.
 */
package mps.preload.cache;

public class CacheSegment {
    /**
     * 1-based position among the count segments; MpsDownloader also uses it as the session id.
     */
    private int index;
    private int count;
    private long offset;
    private long received;
    /**
     * Bytes to fetch from offset; the downloader can shrink or grow it after parsing the mp4
     * header.
     */
    private long length;
    private String url;
    private String filePath;
    private boolean completed;
    private long lastModified;
    /**
     * Size reported when a download opens its stream; it is -1 until then.
     */
    private long requestLength;
    private long end;

    public long getOffset() {
        return offset;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getRequestLength() {
        return requestLength;
    }

    public int getIndex() {
        return index;
    }

    public String getUrl() {
        return url;
    }

    public long getLength() {
        return length;
    }

    public long getReceived() {
        return received;
    }

    public int getCount() {
        return count;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setRequestLength(long requestLength) {
        this.requestLength = requestLength;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setReceived(long received) {
        this.received = received;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Last byte of the segment in the file; -1 when it runs to the length given.
     */
    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
