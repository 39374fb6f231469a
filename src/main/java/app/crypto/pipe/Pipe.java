/*
 * Links a writing thread to a reading thread through a bounded RingBuffer: bytes written to this
 * OutputStream come out of the stream returned by getInputStream. Reads and writes hold the Pipe's
 * monitor and call notifyAll after making progress, so the other side, blocked in wait, checks the
 * buffer again. Closing the writer side makes reads return -1 once the buffer is drained. Closing
 * the reader side makes later writes throw IOException. tryRead and readWithTimeout copy caller
 * bytes into the buffer, the same direction as write.
 */
package app.crypto.pipe;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.log.Logger;
import common.log.LoggerFactory;

public class Pipe extends OutputStream {

    private static Logger log = LoggerFactory.getLogger(Pipe.class.getSimpleName());


    /**
     * Reader side; it locks the enclosing Pipe so it shares one monitor with the writer.
     */
    protected class PipeInputStream extends InputStream {
        @Override
        public int read() throws IOException {

            synchronized (Pipe.this) {
                int b = buffer.readByte();
                // A -1 from the buffer means empty, not end of stream, so the loop waits and only
                // reports -1 once closed is set.
                while ((b == -1)) {
                    if (closed) return -1;
                    waitForSignal(0);
                    b = buffer.readByte();
                }
                // Wakes a writer that may be waiting for free space.
                signal();
                return (int) b;
            }
        }

        @Override
        public int read(byte[] bs, int off, int len) throws IOException {
            // A zero-length request never blocks: it returns 0 while the writer is open and -1
            // after close.
            if (len == 0) {
                return closed ? -1 : 0;
            }

            synchronized (Pipe.this) {
                int readLen;
                while ((readLen = Pipe.this.buffer.readBytes(bs, off, len)) == 0) {
                    if (closed) return -1;

                    waitForSignal(0);

                    // interruptReader sets wakeup without notifying, so it only takes effect after
                    // the next signal; the loop then exits and read returns 0.
                    if (wakeup) {
                        wakeup = false;
                        break;
                    }

                }
                signal();
                return readLen;
            }

        }

        @Override
        public long skip(long n) throws IOException {

            // Caps n because the buffer skips in int steps; negative n skips nothing and returns
            // 0.
            final int bytesToSkip = (int) Math.min(n, Integer.MAX_VALUE);

            synchronized (Pipe.this) {
                int total = 0;
                // Waits for more data while the buffer is empty, and returns fewer bytes than
                // asked only after the writer has closed.
                while (total < bytesToSkip) {
                    final int skipped = Pipe.this.buffer.skip(bytesToSkip - total);
                    if (skipped == 0) {
                        if (closed) {
                            break;
                        } else {
                            waitForSignal(0);
                        }
                    } else {
                        total += skipped;
                        signal();
                    }
                }

                return total;
            }

        }

        @Override
        public int available() {
            return buffer.size();
        }


        @Override
        public void close() {
            log.debug("PipelineOutputStream is closed");
            // The notifyAll that follows wakes a blocked writer, whose checkReaderOpen then
            // throws.
            readerClosed = true;
            synchronized (Pipe.this) {
                signal();
            }
        }


    }


    /**
     * Bytes written but not yet read; both sides use it.
     */
    final RingBuffer buffer;

    /**
     * Set by interruptReader and cleared by the bulk read once it acts on it.
     */
    boolean wakeup = false;
    private final PipeInputStream inputStream;
    /**
     * closed marks the writer side as finished; readerClosed marks the reader side as gone.
     */
    boolean closed;
    boolean readerClosed;


    public Pipe() {
        this(8192);
    }

    public Pipe(int bufSize) {
        this.buffer = new RingBuffer(bufSize);
        inputStream = new PipeInputStream();
    }

    private void checkReaderOpen() throws IOException {
        if (readerClosed) throw new IOException("PipelineInputStream was closed (broken pipeline)");
    }


    /**
     * Never blocks: stores as many bytes from buf as fit and returns that count, which is 0 when
     * full, without notifying the reader.
     */
    public synchronized int tryRead(byte[] buf, int offset, int len) {
        return buffer.writeBytes(buf, offset, len);
    }


    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public synchronized void write(int v) throws IOException {
        checkReaderOpen();
        // Waits while the buffer is full and checks the reader again after each wake-up, so a
        // reader close ends the wait with an exception.
        while (!buffer.writeByte((byte) v)) {
            waitForSignal(0);
            checkReaderOpen();
        }
        signal();
    }

    @Override
    public synchronized void write(byte[] buf, int offset, int len) throws IOException {
        // Stores the data in as many chunks as the reader's progress allows. For example, len
        // 10000 into an empty 8192-byte buffer stores 8192 bytes, waits, then stores the remaining
        // 1808.
        for (int i = 0; i != len; ) {
            checkReaderOpen();
            int written = buffer.writeBytes(buf, offset + i, len - i);
            if (written > 0) {
                i += written;
                signal();
            } else {
                waitForSignal(0);
            }
        }
    }


    @Override
    public synchronized void close() {
        // Does not wait for the buffer to drain; readers still get the buffered bytes before -1.
        closed = true;
        signal();
    }


    /**
     * Drops unread bytes and wakes a writer waiting for space.
     */
    public synchronized void clear() {
        buffer.clear();
        signal();
    }


    void signal() {
        notifyAll();
    }

    public void interruptReader() {
        wakeup = true;
    }

    /**
     * The caller must hold this monitor, or wait throws IllegalMonitorStateException. A value of 0
     * or less waits with no limit, and an interrupt is rethrown as IOException.
     */
    void waitForSignal(int timeouot) throws IOException {

        try {
            if (timeouot > 0) {
                this.wait(timeouot);
            } else {
                this.wait();
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }


    /**
     * Works like the bulk write but gives up once timeout milliseconds have passed since entry,
     * returning how many bytes were stored. With a full buffer and no reader, timeout 500 returns
     * 0 after about 500 ms.
     */
    public synchronized int readWithTimeout(byte[] buf, int offset, int len, int timeout) throws IOException {

        // 超时
        final long time = System.currentTimeMillis();

        int i = 0;

        while (i != len) {

            checkReaderOpen();

            int written = buffer.writeBytes(buf, offset + i, len - i);
            if (written > 0) {
                i += written;
                signal();
            } else {

                // The remaining time is recomputed after every wake-up, so repeated wake-ups never
                // stretch the total wait past timeout.
                final int rest = timeout - (int) (System.currentTimeMillis() - time);
                if (rest <= 0) {
                    break;
                }

                waitForSignal(rest);

            }

        }
        return i;


    }


}
