/*
 * Tracks a run of DownloadBlocks for one URL, handing blocks to downloaders and passing their
 * bytes to readers in list order. Three list positions only move forward: bufferStart is the
 * oldest block whose bytes are still kept in blockData, readIndex is the block a reader expects
 * next, and nextDownloadIndex is the next block not yet handed out. Block indexes are global, so a
 * block's list position is its index minus startBlockIndex. readBlock snapshots the positions
 * under the session lock and re-checks them before advancing.
 */
package app.download.mrt;

import android.util.Pair;

import app.log.Logger;
import app.stream.proxy.ProxyResponse;
import app.stream.proxy.StreamSink;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DownloadSession {
    private static final String TAG = "f";
    String url;
    String fileName;
    long sessionStart;
    long sessionId;
    List<DownloadBlock> blocks;
    int startBlockIndex;
    long contentLength;
    int readWindow;
    int reuseCount;
    Throwable error;
    ProxyResponse downloader;
    StreamSink config;

    /**
     * Keyed by DownloadBlock.equals and hashCode (range and URL), so a copy of a block finds the
     * same bytes; synchronized because readBlock reads it outside the session lock.
     */
    Map<DownloadBlock, byte[]> blockData = Collections.synchronizedMap(new HashMap<DownloadBlock, byte[]>());
    int nextDownloadIndex = 0;
    int readIndex = 0;
    int bufferStart = 0;
    /**
     * Bounds look-ahead: canServe accepts requests up to prefetchCount blocks past
     * nextDownloadIndex, and nextDownloadBlock stops handing out new blocks once prefetchCount + 3
     * are handed out beyond readIndex.
     */
    int prefetchCount = 3;

    enum SessionState {
        INITIAL, DOWNLOADING, WRITING, CLOSED
    }

    SessionState state = SessionState.INITIAL;

    /**
     * True only after every block has been handed out and each block from readIndex to the end has
     * succeeded; blocks before readIndex are not re-checked. An empty list counts as fully
     * downloaded.
     */
    private boolean isAllDownloaded(List<DownloadBlock> w) {
        if (nextDownloadIndex >= w.size()) {
            for (int i = readIndex; i < w.size(); i++) {
                if (w.get(i).getState() != DownloadState.DOWNLOAD_SUCCEED)
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Counts the read sessions served by this download after the one that created it.
     */
    public void markReused() {
        reuseCount++;
    }

    public boolean isClosed() {
        return state == SessionState.CLOSED;
    }

    public void close() {
        if (state == SessionState.CLOSED) {
            return;
        }
        state = SessionState.CLOSED;
    }

    public boolean isComplete() {
        return isAllDownloaded(blocks);
    }

    /**
     * Example: with startBlockIndex 10, bufferStart 2, nextDownloadIndex 5 and prefetchCount 3,
     * firstRequest 12 through 17 is accepted, and only if this session's readWindow is at least
     * readwnd.
     */
    public boolean canServe(int firstRequest, int readwnd) {
        if (readWindow >= readwnd && (startBlockIndex + bufferStart) <= firstRequest
                && firstRequest < (startBlockIndex + nextDownloadIndex + prefetchCount))
            return true;
        return false;
    }

    /**
     * Retries come first: the earliest block between readIndex and nextDownloadIndex in a failed,
     * invalid-data or interrupted state is returned again without advancing anything. Otherwise a
     * new block is handed out. Example: with prefetchCount 3, readIndex 4 and nextDownloadIndex
     * 10, it returns null until the reader advances. Null means either nothing to do now or all
     * done.
     */
    public DownloadBlock nextDownloadBlock() {
        List<DownloadBlock> w = blocks;
        if (isAllDownloaded(w))
            return null;
        for (int i = readIndex; i < nextDownloadIndex; ++i) {
            DownloadBlock b = w.get(i);
            if (b.getState() == DownloadState.DOWNLOAD_FAILED
                    || b.getState() == DownloadState.DOWNLOAD_DATA_INVALID
                    || b.getState() == DownloadState.DOWNLOAD_INTERRUPTED) {
                return b;
            }
        }
        if ((nextDownloadIndex - readIndex) >= (prefetchCount + 3))
            return null;
        if (nextDownloadIndex >= blocks.size())
            return null;
        return w.get(nextDownloadIndex++);
    }

    /**
     * Returns the list's own block with its bytes, or null when the caller should wait and retry.
     * Positions are snapshotted under the lock and used unlocked, so each later update of
     * readIndex first checks that the snapshot is still current.
     */
    public Pair<DownloadBlock, byte[]> readBlock(DownloadBlock b) throws IOException {
        int ri = 0, p = 0, d = 0;
        synchronized (this) {
            ri = readIndex;
            p = bufferStart;
            d = nextDownloadIndex;
        }

        // Once the reader has passed the last block, only bytes still buffered can be served.
        if (ri >= blocks.size()) {
            byte[] data = blockData.get(b);
            if (data == null) {
                throw new IOException(String.format(Locale.ENGLISH, "sessionId[%d]: read index is run to the end of toDownload, but can't get data from buffer, block[%d]"
                        , sessionId, b.index));
            }
            b = blocks.get(b.index - startBlockIndex);
            return new Pair<DownloadBlock, byte[]>(b, data);
        }
        DownloadBlock toReturn = blocks.get(ri);
        // The requested block is not the one at readIndex: it must still match the list entry at
        // its own position, otherwise it belongs to another range and fails.
        if (!b.equals(toReturn)) {
            DownloadBlock listedBlock = blocks.get(b.index - startBlockIndex);
            if (listedBlock.equals(b)) {
                byte[] data;
                // An earlier block can be served only while its bytes remain in the post-read
                // buffer between bufferStart and readIndex.
                if (b.index < toReturn.index) {
                    data = blockData.get(b);
                    if (data == null)
                        throw new IOException(String.format(Locale.ENGLISH, "download session[%d]: read session need block[%s], data before readIndex, not in post buffer, s[%d], p[%d], r[%d], d[%d]"
                            , sessionId
                            , listedBlock
                            , startBlockIndex
                            , p + startBlockIndex
                            , ri + startBlockIndex
                            , d + startBlockIndex));
                    Logger.debugFormat(TAG, "download session[%d]: read session need block[%s], data before readIndex, in post buffer, s[%d], p[%d], r[%d], d[%d]"
                            , sessionId
                            , listedBlock
                            , startBlockIndex
                            , p + startBlockIndex
                            , ri + startBlockIndex
                            , d + startBlockIndex);
                    return new Pair<DownloadBlock, byte[]>(listedBlock, data);
                }

                Logger.debugFormat(TAG, "download session[%d]: read session need block[%s], data after readIndex, wait, s[%d], p[%d], r[%d], d[%d]"
                        , sessionId
                        , listedBlock
                        , startBlockIndex
                        , p + startBlockIndex
                        , startBlockIndex + ri
                        , d + startBlockIndex );
                // The request is ahead of readIndex. If the block at readIndex has already
                // succeeded, readIndex steps past it so the reader can catch up on later calls.
                // This path never trims the buffer.
                if (toReturn.getState() == DownloadState.DOWNLOAD_SUCCEED) {
                    if (ri == readIndex) {
                        synchronized (this) {
                            if (ri == readIndex) {
                                readIndex += 1;
                            }
                        }
                    }
                }
                return null;
            }
            else {
                throw new IOException(String.format(Locale.ENGLISH, "download session[%d]: read session need block[%s], but found another block[%s], startBlockIndex[%d]"
                        , sessionId
                        , b
                        , listedBlock
                        , startBlockIndex));
            }
        }

        // The expected block has not finished downloading, so the caller waits.
        if (toReturn.getState() != DownloadState.DOWNLOAD_SUCCEED)
            return null;

        byte[] data = blockData.get(toReturn);
        if (data == null)
            throw new IOException(String.format(Locale.ENGLISH, "download session[%d]: read session need block[%s], but data is not in buffer, s[%d], p[%d], r[%d], d[%d]"
                , sessionId
                , toReturn
                , startBlockIndex
                , p + startBlockIndex
                , ri + startBlockIndex
                , d + startBlockIndex));
        if (ri == readIndex) {
            synchronized (this) {
                // Advances only if no other reader moved readIndex or bufferStart since the
                // snapshot; otherwise the bytes are returned and the positions are left unchanged.
                // Example: bufferStart 0 and readIndex going from 2 to 3 gives 3 - 0 >= 3, so
                // block 0's bytes are dropped and bufferStart becomes 1.
                if (ri == readIndex && p == bufferStart) {
                    readIndex += 1;
                    // keep at most 3 already-read blocks buffered
                    if ((readIndex - bufferStart) >= 3) {
                        blockData.remove(blocks.get(bufferStart));
                        ++bufferStart;
                    }
                }
            }
        }
        Logger.debugFormat(TAG, "download session[%d]: read session need block[%s], got at readIndex, s[%d], p[%d], r[%d], d[%d]"
                , sessionId
                , toReturn
                , startBlockIndex
                , p + startBlockIndex
                , ri + startBlockIndex
                , d + startBlockIndex);
        return new Pair<DownloadBlock, byte[]>(toReturn, data);
    }

        /**
         * Looks only at the next block not yet handed out. If it is in a failed state, its
         * counters are cleared so it can start afresh, but its state is left unchanged.
         */
        public void resetFailedBlock() {
        if (nextDownloadIndex >= blocks.size())
            return;

        DownloadBlock failedBlock = blocks.get(nextDownloadIndex);
        if (failedBlock.getState() == DownloadState.DOWNLOAD_DATA_INVALID
                || failedBlock.getState() == DownloadState.DOWNLOAD_FAILED
                || failedBlock.getState() == DownloadState.DOWNLOAD_INTERRUPTED) {
            failedBlock.attempts = 0;
            failedBlock.bytesRead = 0;
            failedBlock.downloadEnd = 0;
            failedBlock.failures = 0;
            failedBlock.downloadStart = 0;
        }
    }

}
