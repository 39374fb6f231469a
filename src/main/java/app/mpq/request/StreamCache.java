/*
 * Buffers written blocks in a BlockRing and serves them in order to one reader at a time, per ts
 * entry from tsInfos, which gives that entry's first and last block ids and size. A writer calls
 * reset with the first block id and then writeBlock for each block. openReader closes and replaces
 * the previous reader, and BlockReader.nextBlock waits until its block arrives. Every wait and
 * notify uses the StreamCache instance as the lock, so writes and closing either the cache or a
 * reader wake waiting threads.
 */
package app.mpq.request;

import app.common.settings.model.TsBlockInfo;
import app.log.Logger;

import java.io.IOException;
import java.util.Map;

public class StreamCache {
    private static final String TAG = "i";
    public class BlockReader {
        private int blockId;
        private long size;
        private int firstBlockId;
        private int lastBlockId;
        private int nextBlockId;
        private boolean cacheable;
        private boolean closed = false;

        public BlockReader(int requestBlockId, int firstBlockId, int lastBlockId, long size) {
            this.blockId = requestBlockId;
            this.firstBlockId = firstBlockId;
            this.lastBlockId = lastBlockId;
            this.size = size;
            // Entries no larger than maxEntrySize keep their blocks after release, so a repeated
            // request can be served again from the ring.
            this.cacheable = size <= maxEntrySize;
            this.nextBlockId = firstBlockId;
        }

        public void close() {
            synchronized (StreamCache.this) {
                closed = true;
                wakeWaiters();
            }
        }

        // true once the reader has moved past lastBlockId
        public boolean hasRemaining() {
            return this.nextBlockId > this.lastBlockId;
        }

        /**
         * Returns null at the end, when closed, or when woken by a close; an interrupt while
         * waiting becomes an IOException. The returned object is the ring slot itself.
         */
        public CacheBlock nextBlock() throws IOException {
            CacheBlock cacheBlock = null;
            if (closed)
                return null;
            if (hasRemaining())
                return null;

            synchronized (StreamCache.this) {
                cacheBlock = ring.getBlock(nextBlockId);
                while (cacheBlock == null) {
                    // Closed flags are checked around each wait, because close wakes every waiter
                    // and the missing block may never arrive.
                    if (closed || StreamCache.this.closed)
                        return null;
                    waitForData();
                    if (closed || StreamCache.this.closed)
                        return null;
                    cacheBlock = ring.getBlock(nextBlockId);
                }
                nextBlockId += 1;
            }

            return cacheBlock;
        }

        public void release(int blockId) {
            synchronized (StreamCache.this) {
                if (closed)
                    return;
                if (!cacheable)
                    ring.removeBlocksBefore(blockId);
            }
        }
    }

    Map<String, TsBlockInfo> tsInfos;
    BlockRing ring;
    int maxEntrySize = 7864320;
    BlockReader currentReader;
    boolean closed;

    int startBlockId;
    int lastWriteBlockId;

    public StreamCache(  Map<String, TsBlockInfo> tsInfos
                        , int capacity
                        , int maxEntrySize) {
        this.tsInfos = tsInfos;
        this.ring = new BlockRing(capacity);
        this.maxEntrySize = maxEntrySize;
    }

    /**
     * Example: startBlockId 10 and lastWriteBlockId 14: request 12 is served only if still in the
     * ring, 15 is accepted as the next write, 16 and 9 are refused. Before any write, only
     * startBlockId is accepted.
     */
    public synchronized boolean canServe(String tsId) throws IOException {
        TsBlockInfo tsInfo = this.tsInfos.get(tsId);
        if (tsInfo == null)
            throw new IOException("no ts info found for " + tsId);

        int requestBlockId = tsInfo.getFirstRequestIndex();
        if (requestBlockId < startBlockId) {
            Logger.infoFormat(TAG, "[prt-proxy-ts-segment-pip]Can't serve request, requestBlockId:[%d],startBlockId:[%d], lastWriteBlockId[%d]"
                    , requestBlockId
                    , startBlockId
                    , lastWriteBlockId);
            return false;
        }

        if (lastWriteBlockId >= requestBlockId) {
            return ring.containsBlock(requestBlockId);
        }else if (lastWriteBlockId == -1) {
            return startBlockId == requestBlockId;
        }
        else if (requestBlockId == lastWriteBlockId + 1) {
            return true;
        }

        return false;
    }

    public synchronized void close() {
        closed = true;
        wakeWaiters();
    }

    public synchronized void reset(int startBlockId_) {
        this.startBlockId = startBlockId_;
        this.lastWriteBlockId = -1;
        ring.reset();
    }

    public synchronized int getAvailableCount() {
        return ring.getFreeCount();
    }

    public synchronized BlockReader openReader(String tsId) throws IOException {
        TsBlockInfo tsInfo = this.tsInfos.get(tsId);
        if (tsInfo == null)
            throw new IOException("no ts info found for " + tsId);

        if (currentReader != null) {
            currentReader.close();
            // A new first block means a different request, so the old reader's blocks up to its
            // lastBlockId are dropped; the same first block keeps them for reuse.
            if (currentReader.firstBlockId != tsInfo.getFirstRequestIndex())
            {
                ring.removeBlocksBefore(currentReader.lastBlockId);
            }
            else {
                Logger.info(TAG, "[prt-proxy-ts-segment-pip], No need pop, same request as previous");
            }
        }

        BlockReader blockReader = new BlockReader(tsInfo.getTsId(), tsInfo.getFirstRequestIndex(), tsInfo.getLastRequestIndex(), tsInfo.getTsSize());
        currentReader = blockReader;
        return currentReader;
    }

    /**
     * Must run while holding this instance's monitor, or notifyAll and wait throw
     * IllegalMonitorStateException; every caller shown holds it.
     */
    void wakeWaiters() {
        notifyAll();
    }

    void waitForData() throws IOException {
        try {
            wait();
        }catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /**
     * The first write after reset must carry startBlockId. Returns false when closed, full or out
     * of place. Waiters are woken even for a refused write, so they re-check the ring.
     */
    public synchronized boolean writeBlock(int blockId, byte[] data){
        if (closed)
            return false;
        boolean ok = false;
        if (lastWriteBlockId == -1 && blockId != startBlockId) {
            ok = false;
        }else {
            ok = ring.addBlock(blockId, data);
            if (ok)
                lastWriteBlockId = blockId;
        }

        wakeWaiters();
        return ok;
    }
}
