/*
 * A mutable holder that pairs a segment's index, URL and byte length with its DownloadTask and a
 * finished flag, all at default values until set. Only setFinished is synchronized, so writes to
 * the flag lock on the instance while every other accessor runs without a lock.
 */
package app.cps.handler;

import live.server.DownloadTask;

public class SegmentInfo {
    private long length;
    private int segmentIndex;
    private DownloadTask cache;
    private String url;
    private boolean finished;

    public long getLength() {
        return length;
    }

    public int getSegmentIndex() {
        return segmentIndex;
    }

    public DownloadTask getCache() {
        return cache;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public synchronized void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    public void setCache(DownloadTask cache) {
        this.cache = cache;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
