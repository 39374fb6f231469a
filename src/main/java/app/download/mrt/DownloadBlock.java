/*
 * Describes one byte range of a download with its source URL, its place in the output file and
 * per-attempt progress counters. Blocks sort by rangeStart. Two blocks are equal when rangeStart,
 * rangeEnd and url match, so index, state and the counters play no part in equality or hashing.
 * The copy constructor copies every field but restarts attempts and reconnects at zero.
 */
package app.download.mrt;

import java.util.Locale;

public class DownloadBlock implements Comparable<DownloadBlock> {
    public int index;
    public long rangeStart;
    public long rangeEnd;
    public long fileOffset;
    public int startOffset = 0;
    public int priority = 0;
    public String url;
    public int attempts = 0;
    public long bytesRead = 0;
    public long downloadStart = 0;
    public long downloadEnd = 0;
    public long totalBytes = 0;
    public long lastActive = 0;
    public int reconnects = 0;
    public int failures = 0;

    private DownloadState state = DownloadState.INITIAL;

    public DownloadBlock() {
    }

    @Override
    public int compareTo(DownloadBlock o) {
        // Compares explicitly rather than subtracting, because the difference of two longs cast to
        // int could overflow and give the wrong sign.
        return rangeStart < o.rangeStart ? -1
                : (rangeStart  == o.rangeStart ? 0 : 1);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The exact class check means a subclass instance never equals a DownloadBlock, which
        // keeps equals symmetric.
        if (obj == null || obj.getClass() != DownloadBlock.class)
            return false;
        DownloadBlock other = (DownloadBlock) obj;
        if (this.rangeStart != other.rangeStart)
            return false;
        if (this.rangeEnd != other.rangeEnd)
            return false;
        return this.url != null ? this.url.equals(other.url) : other.url == null;
    }

    public DownloadState getState() {
        return this.state;
    }

    public synchronized void setState(DownloadState newState) {
        this.state = newState;
    }

    @Override
    public int hashCode() {
        // Folds each long into an int (high bits xor low bits) over the same three fields equals
        // checks, so equal blocks hash alike, as DownloadSession.blockData keys require.
        int result = (int)(rangeStart ^ (rangeStart >>> 32));
        result = 31 * result + (int)(rangeEnd ^ (rangeEnd >>> 32));
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "MpsBlock[%d][%d - %d]: start=%d, %s", index, rangeStart, rangeEnd, startOffset, state);
    }

    public DownloadBlock(DownloadBlock b) {
        index = b.index;
        rangeStart = b.rangeStart;
        rangeEnd = b.rangeEnd;
        fileOffset = b.fileOffset;
        startOffset = b.startOffset;
        priority = b.priority;
        url = b.url;
        // attempts and reconnects start over for the copy, while failures carries over from the
        // source block.
        attempts = 0;
        bytesRead = b.bytesRead;
        downloadStart = b.downloadStart;
        downloadEnd = b.downloadEnd;
        totalBytes = b.totalBytes;
        lastActive = b.lastActive;
        reconnects = 0;
        failures = b.failures;
        state = b.state;
    }
}
