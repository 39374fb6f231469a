/*
 * Holds one ring slot's block id, payload and time of its last setData on the uptime clock; id -1
 * and timestamp -1 mark an empty slot. blockSize sets only the size of the buffer allocated by the
 * constructor.
 */
package app.mpq.request;

import android.os.SystemClock;

public class CacheBlock {
    public static int blockSize = 524288;
    int blockId = -1;
    long timestamp;
    byte[] data;

    CacheBlock(int blockId_) {
        blockId = blockId_;
        data = new byte[blockSize];
        timestamp = -1;
    }

    public int getBlockId() {
        return this.blockId;
    }

    public byte[] getData(){
        return this.data;
    }

    public long getTimestamp(){
        return this.timestamp;
    }

    public void clear(){
        this.blockId = -1;
        this.timestamp = -1;
        this.data = null;
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    public void setData(byte[] data) {
        this.data = data;
        if (this.data == null)
            this.timestamp = -1;
        else
            this.timestamp = SystemClock.elapsedRealtime();
    }
}
