/*
 * Block ids are taken as consecutive from the block at readIndex, so a lookup maps an id to its
 * slot by offset rather than by searching. addBlock stores whatever id it is given. Every method
 * holds the ring's monitor, so count and both indexes change together.
 */
package app.mpq.request;

// Fixed-size ring buffer of consecutive cache blocks, read from readIndex and written at writeIndex.
public class BlockRing {
    private int capacity;
    private CacheBlock[] blocks;
    private int count;
    private int writeIndex;
    private int readIndex;

    public BlockRing(int capacity_) {
        this.capacity = capacity_;
        this.blocks = new CacheBlock[capacity_];
        // Each slot starts with id -1 and a preallocated buffer; addBlock later replaces that
        // buffer with the caller's array.
        for (int i = 0; i < capacity_; ++i) {
            blocks[i] = new CacheBlock(-1);
        }
        this.count = 0;
        this.writeIndex = 0;
        this.readIndex = 0;
    }

    public synchronized void reset() {
        count = 0;
        writeIndex = 0;
        readIndex = 0;
        for (int i = 0; i < capacity; ++i) {
            blocks[i].clear();
        }
    }

    public synchronized boolean containsBlock(int blockId) {
        CacheBlock block = blocks[readIndex];
        int startBlockId = block.getBlockId();
        // With count 0 the range start..start-1 is empty, so the result is false.
        int endReadIndex = startBlockId + count - 1;
        if (startBlockId <= blockId && endReadIndex >= blockId)
            return true;
        return false;
    }

    public synchronized int getFreeCount() {
        return capacity - count;
    }

    public synchronized CacheBlock getBlock(int blockId) {
        if (count == 0)
            return null;

        CacheBlock block1 = blocks[readIndex];
        int startBlockId = block1.blockId;
        int endBlockId = startBlockId + count - 1;
        if (startBlockId <= blockId && blockId <= endBlockId)  {
            // Example: capacity 4, readIndex 3, first id 20 and count 3; id 22 maps to slot (3 +
            // 2) % 4 = 1.
            int blockIndex = (readIndex + (blockId - startBlockId)) % capacity;
            return blocks[blockIndex];
        }

        return null;
    }

    /**
     * Drops leading blocks whose id is at most blockId, so blockId itself is included. Example:
     * first id 20, count 5, blockId 22 removes 3 blocks. A blockId before the first id removes
     * nothing.
     */
    public synchronized int removeBlocksBefore(int blockId) {
        if (count == 0)
            return 0;
        CacheBlock block = blocks[readIndex];
        int startBlockId = block.getBlockId();
        int removeCount = blockId - startBlockId + 1;
        removeCount = Math.min(removeCount, count);
        if (removeCount <= 0)
            return 0;

        int removedCount = 0;
        for (int i = 0; i < removeCount; i++) {
            block = blocks[readIndex];
            if (block.getBlockId() > blockId)
                break;

            readIndex = (readIndex + 1) % capacity;
            --count;

            block.clear();
            ++removedCount;
        }
        return removedCount;
    }

    public synchronized boolean addBlock(int blockId, byte[] data){
        // A full ring refuses the write instead of overwriting unread blocks; space comes back
        // only through removeBlocksBefore or reset.
        if (count == capacity)
            return false;
        CacheBlock block = blocks[writeIndex];
        block.setBlockId(blockId);
        block.setData(data);
        writeIndex = (writeIndex + 1) % capacity;
        ++count;
        return true;
    }
}
