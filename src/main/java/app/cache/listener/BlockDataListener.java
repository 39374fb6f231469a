/*
 * Three callbacks a download task drives: it asks for free space, hands over each block with its
 * absolute offset, and reports a failure exception.
 */
package app.cache.listener;

/**
 * Receives the blocks a download task reads, in order, and its failure.
 */
public interface BlockDataListener {

    /** Free room, in bytes, for the next block. */
    int getAvailableSpace();

    /**
     * @param offset position of the block's first byte in the whole file
     * @return false when the block could not be taken yet; it is offered again
     */
    boolean onData(byte[] data, long offset);

    void onError(Exception e);
}
