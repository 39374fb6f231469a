/*
 * A fixed-size circular byte buffer. Writes advance writePos and reads advance readPos, each
 * wrapping to 0 at capacity. count tracks the bytes stored, since equal positions can mean either
 * empty or full. Every method is synchronized, so each call is atomic on its own, and bulk calls
 * copy in at most two pieces: up to the array end, then from index 0.
 */
package app.crypto.pipe;

public class RingBuffer {

    private final byte buffer[];

    // 容量
    private final int capacity;

    // 写指针
    private int writePos;

    // 读指针
    private int readPos;

    // 实际可以读取的size
    private int count;


    public RingBuffer(int capacity) {
        this.capacity = capacity;
        this.buffer = new byte[capacity];
    }


    public synchronized int size() {
        return count;
    }


    public synchronized void clear() {
        readPos = writePos = count = 0;

    }


    public synchronized int readByte() {
        if (count == 0) {
            return -1;
        } else {
            // Masks the value to 0..255, so a stored 0xFF comes back as 255 and -1 can mean empty.
            int b = buffer[readPos] & 0xFF;
            readPos = (readPos + 1) % capacity;
            count--;
            return (int) b;
        }
    }


    public synchronized int readBytes(byte[] buf, int offset, int len) {
        // 读取--》 读指针
        if (count == 0) {
            return 0;
        } else {

            // 可读的
            final int readableBytes = Math.min((readPos >= writePos) ? capacity - readPos : writePos - readPos, len);
            // The first piece runs to the array end when the data wraps or fills the array,
            // otherwise up to writePos. With capacity 8, readPos 6, writePos 2 and len 5, it
            // copies 2 bytes, then 2 more from index 0, returning 4.
            System.arraycopy(buffer, readPos, buf, offset, readableBytes);
            if ((readPos += readableBytes) == capacity) {
                final int canReadBytes = Math.min(len - readableBytes, writePos);
                if (canReadBytes > 0) {
                    System.arraycopy(buffer, 0, buf, offset + readableBytes, canReadBytes);
                    readPos = canReadBytes;
                    count -= (readableBytes + canReadBytes);
                    return readableBytes + canReadBytes;
                } else {
                    // Nothing remains to read from index 0, because len is used up or writePos is
                    // 0, so readPos just wraps.
                    readPos = 0;
                }

            } else {
                count -= (readableBytes);
                return readableBytes;
            }
            count -= (readableBytes);
            return readableBytes;

        }
    }

    public synchronized int writeBytes(byte[] buf, int offset, int len) {
        // A full buffer accepts nothing, so the caller must wait or retry.
        if (count == capacity) {
            return 0;
        } else {
            final int writeBytes = Math.min((writePos < readPos ? readPos : capacity) - writePos, len);
            // The first piece fills up to readPos when the free space lies before it, otherwise up
            // to the array end. With capacity 8, writePos 6, readPos 3 and len 4, it stores 2
            // bytes at 6..7 and 2 at 0..1.
            System.arraycopy(buf, offset, buffer, writePos, writeBytes);
            if ((writePos += writeBytes) == capacity) {
                // wrap around, up to the read pointer
                final int remainBytes = Math.min(len - writeBytes, readPos);
                if (remainBytes > 0) {
                    System.arraycopy(buf, offset + writeBytes, buffer, 0, remainBytes);
                    writePos = remainBytes;
                    count += (writeBytes + remainBytes);
                    return writeBytes + remainBytes;
                } else {
                    writePos = 0;
                }

            } else {
                count += (writeBytes);
                return writeBytes;

            }
            count += (writeBytes);
            return writeBytes;
        }
    }

    public synchronized boolean writeByte(byte b) {
        // Returns false rather than overwrite unread data.
        if (count == capacity) {
            return false;
        } else {
            buffer[writePos] = b;
            writePos = (writePos + 1) % capacity;
            count++;
            return true;
        }
    }


    /**
     * Skips at most count bytes, wrapping readPos modulo capacity.
     */
    public synchronized int skip(int len) {
        final int canSkip = Math.min(count, len);
        readPos = (readPos + canSkip) % capacity;
        count -= canSkip;
        return canSkip;
    }

}
