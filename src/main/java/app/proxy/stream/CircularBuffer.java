package app.proxy.stream;

import java.util.Arrays;

/**
 * Byte ring buffer; size counts unread bytes, readPos and writePos wrap at capacity, and readPos
 * equals writePos both when empty and when full.
 */
public class CircularBuffer {
    private int size;
    private int capacity;
    private byte[] buffer;
    private int readPos;
    private int writePos;

    public CircularBuffer(int capacity) {
        this.capacity = capacity;
        this.buffer = new byte[capacity];
    }

    private void grow(int minCapacity) {
        // overflow-conscious code
        int oldCapacity = buffer.length;
        // Doubling may overflow to negative; the subtraction-based comparisons still work in that
        // case.
        int newCapacity = oldCapacity << 1;
        if (newCapacity - minCapacity < 0)
            newCapacity = minCapacity;
        if (newCapacity - (Integer.MAX_VALUE - 8) > 0)
            newCapacity = hugeCapacity(minCapacity);
        // The copy keeps bytes at their indexes, so wrapped data ending before readPos stays
        // correct only if the buffer has not wrapped; grow while empty or unwrapped.
        buffer = Arrays.copyOf(buffer, newCapacity);
        capacity = buffer.length;
    }

    private int hugeCapacity(int minCapacity) {
        if (minCapacity < 0) // overflow
            throw new OutOfMemoryError();
        return (minCapacity > (Integer.MAX_VALUE - 8)) ?
                Integer.MAX_VALUE :
                Integer.MAX_VALUE - 8;
    }

    public synchronized int getSize() {
        return size;
    }

    public int getCapacity() {
        return capacity;
    }


    /**
     * Increases the capacity of this buffer, if
     * necessary, to ensure that it can hold at least the number of elements
     * specified by the minimum capacity argument.
     *
     * @param minCapacity the desired minimum capacity
     * @throws OutOfMemoryError if {@code minCapacity < 0}.  This is
     *                          interpreted as a request for the unsatisfiably large capacity
     *                          {@code (long) Integer.MAX_VALUE + (minCapacity - Integer.MAX_VALUE)}.
     */
    public synchronized void ensureCapacity(int minCapacity) {
        // overflow-conscious code
        if (minCapacity - buffer.length > 0)
            grow(minCapacity);
    }

    public synchronized int getFreeSpace() {
        return capacity - size;
    }

    public synchronized int readByte() {
        if (size == 0) {
            return -1;
        }
        byte data = buffer[readPos];
        readPos = (readPos + 1) % capacity;
        size--;
        return data & 0xff;
    }

    public synchronized int readInto(byte[] target, int offset, int count) {
        if (size == 0) {
            return 0;
        }
        // The first copy runs from readPos to writePos, or to the array end when the data wraps.
        int freeSpace = (readPos >= writePos ? capacity : writePos) - readPos;
        freeSpace = Math.min(freeSpace, count);
        System.arraycopy(buffer, readPos, target, offset, freeSpace);
        readPos += freeSpace;

        if (readPos == capacity) {
            // After reaching the end, the rest comes from index 0 up to writePos.
            int freeSpace2 = Math.min(count - freeSpace, writePos);
            if (freeSpace2 > 0) {
                System.arraycopy(buffer, 0, target, offset + freeSpace, freeSpace2);
                readPos = freeSpace2;
                freeSpace += freeSpace2;
            } else {
                // The read position wraps to 0 so that the next read starts at the array start.
                readPos = 0;
            }
        }

        size -= freeSpace;
        return freeSpace;
    }


    public synchronized int writeFrom(byte[] source, int offset, int length) {
        if (size == capacity) {
            return 0;
        }
        // Free space runs from writePos up to readPos, or to the array end when the reader is
        // behind.
        int freeSpace = (writePos < readPos ? readPos : capacity) - writePos;
        freeSpace = Math.min(freeSpace, length);
        System.arraycopy(source, offset, buffer, writePos, freeSpace);
        writePos += freeSpace;

        if (writePos == capacity) {
            int freeSpace2 = Math.min(length - freeSpace, readPos);
            if (freeSpace2 > 0) {
                System.arraycopy(source, offset + freeSpace, buffer, 0, freeSpace2);
                writePos = freeSpace2;
                freeSpace += freeSpace2;
            } else {
                writePos = 0;
            }
        }

        size += freeSpace;
        return freeSpace;
    }


    public synchronized boolean writeByte(byte data) {
        if (size == capacity) {
            return false;
        }
        buffer[writePos] = data;
        writePos = (writePos + 1) % capacity;
        size++;
        return true;
    }


    public synchronized int skip(int count) {
        if (count > size) {
            count = size;
        }

        // The modulo wraps the position; count is capped to size first, so it never passes
        // writePos.
        readPos = (readPos + count) % capacity;
        size -= count;

        return count;
    }
}
