package app.proxy.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * An output stream which pipes bytes
 * to another thread.
 */
public class PipeOutputStream extends OutputStream {

    private final PipeInputStream inputStream;

    /**
     * Reader end of the pipe; every wait and notify uses the outer stream's monitor, the same lock
     * held by write and close.
     */
    protected class PipeInputStream extends InputStream {

        @Override
        public int available() {
            return buffer.getSize();
        }

        @Override
        public void close() {
            // Set before taking the lock so a writer blocked in write sees it after waking and
            // throws a broken-pipe error.
            readerClosed = true;
            synchronized (PipeOutputStream.this) {
                notifyWaiters();
            }
        }

        @Override
        public int read(byte[] obuffer, int ooff, int olen) throws IOException {
            // A zero-length read returns without blocking, giving -1 only once the writer has
            // closed.
            if (olen == 0) {
                return writerClosed ? -1 : 0;
            }
            synchronized (PipeOutputStream.this) {
                int res;
                do {
                    res = buffer.readInto(obuffer, ooff, olen);
                    if (res == 0) {
                        if (writerClosed) {
                            return -1;
                        }
                        // Wait until the writer adds bytes or closes; notifyWaiters then wakes
                        // this thread.
                        waitForSpace(0);
                    }
                } while (res == 0);
                // Wake a writer that may be waiting for space.
                notifyWaiters();
                return res;
            }
        }

        @Override
        public long skip(long n) throws IOException {
            // Capped so the int casts below cannot overflow.
            n = Math.min(n, Integer.MAX_VALUE);
            synchronized (PipeOutputStream.this) {
                int res = 0;
                while (res < n) {
                    int r = buffer.skip((int) n - res);
                    if (r == 0) {
                        if (writerClosed) {
                            return res;
                        }
                        waitForSpace(0);
                        continue;
                    }
                    res += r;
                    notifyWaiters();
                }
                return res;
            }
        }

        @Override
        public int read() throws IOException {
            synchronized (PipeOutputStream.this) {
                int res = buffer.readByte();
                while (res == -1) {
                    if (writerClosed) {
                        return -1;
                    }
                    waitForSpace(0);
                    res = buffer.readByte();
                }
                notifyWaiters();
                return res;
            }
        }

    }

    /**
     * The underlying circular buffer
     */
    final CircularBuffer buffer;

    /**
     * Wake waiting waiter threads
     */
    void notifyWaiters() {
        notifyAll();
    }

    /**
     * Has the reader closed his end of the stream?
     */
    boolean readerClosed;

    /**
     * Has the writer closed his end of the stream?
     */
    boolean writerClosed;

    /**
     * Timeout for waiting for buffer space
     */
    int timeout = 0;

    /**
     * Create an ouputstream with the given buffer capacity.
     *
     * @param capacity buffer capacity
     */
    public PipeOutputStream(int capacity) {
        buffer = new CircularBuffer(capacity);
        inputStream = new PipeInputStream();
    }

    /**
     * waits for space in the buffer using {@link #wait()}
     *
     * @throws IOException if something went wrong during wait()
     */
    void waitForSpace(int timeout) throws IOException {
        // Only a positive timeout is measured; a wait that ends early still counts as success, so
        // callers must loop and check again.
        try {
            if (timeout > 0) {
                long start = System.currentTimeMillis();
                wait(timeout);
                long time = System.currentTimeMillis() - start;
                // The elapsed time is checked because wait returns silently when the timeout
                // passes.
                if (time > timeout) throw new IOException(String.format(Locale.ENGLISH,
                        "wait for buffer timeout(%dms)", time));
            } else {
                wait();
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /**
     * Ensures the internal buffer capacity.
     *
     * @param minCapacity the minCapacity
     * @throws IOException when the internal buffer cannot be written to anymore
     */
    public synchronized void ensureCapacity(int minCapacity) throws IOException {
        checkReaderOpen();
        buffer.ensureCapacity(minCapacity);
    }

    /**
     * @return the capacity of the internal buffer
     */
    public int getCapacity() {
        return buffer.getCapacity();
    }

    /**
     * @return true, if the pipeline is broken. Something closed
     * either the input stream or the output stream
     */
    public boolean isClosed() {
        return readerClosed || writerClosed;
    }

    /**
     * @return the free space for new writes into this stream without blocking
     */
    public int getAvailableSpace() {
        return buffer.getFreeSpace();
    }

    /**
     * Create an ouputstream with the default buffer capacity of 8192
     */
    public PipeOutputStream() {
        this(8192);
    }

    /**
     * Checks, if the input stream for reading
     * is still open and throws an exception if not.
     *
     * @throws IOException if the input stream was already closed
     */
    private void checkReaderOpen() throws IOException {
        if (readerClosed)
            throw new IOException("PipelineInputStream was closed (broken pipeline)");
    }

    @Override
    public synchronized void write(byte[] ibuffer, int ioff, int ilen)
            throws IOException {
        // off counts relative to ioff, so the loop ends once exactly ilen bytes are written.
        int off = 0;
        while (off != ilen) {
            // Checked every round so that a reader closing while this thread waits breaks the loop
            // with an exception.
            checkReaderOpen();
            // try to write as much as possible.
            int written = buffer.writeFrom(ibuffer, ioff + off, ilen - off);
            if (written > 0) {
                off += written;
                notifyWaiters();
            } else {
                // we need to wait until there is more space
                // in the buffer.
                waitForSpace(timeout);
            }
        }
    }

    @Override
    public synchronized void close() {
        // Pending bytes stay readable; readers get -1 only once the buffer is empty.
        writerClosed = true;
        notifyWaiters();
    }

    @Override
    public synchronized void write(int b) throws IOException {
        checkReaderOpen();
        while (!buffer.writeByte((byte) b)) {
            waitForSpace(timeout);
            checkReaderOpen();
        }
        notifyWaiters();
    }

    public InputStream getInputStream() {
        return inputStream;
    }

}
