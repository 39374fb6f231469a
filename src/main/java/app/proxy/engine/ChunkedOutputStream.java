/*
 * Turns each write into one chunk. For example, writing 300 bytes emits "12c", CRLF, the 300
 * bytes, then CRLF. Single-byte writes become one-byte chunks. Zero-length writes are dropped,
 * because only finish may emit the zero-size chunk. After finish any write throws. close finishes
 * the body and then closes the wrapped stream even if finishing failed, and a second close only
 * closes the wrapped stream again.
 */
package app.proxy.engine;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the body to the client in HTTP/1.1 chunked transfer coding: each write is one chunk
 * ("size in hex CRLF data CRLF"); finish() writes the last, empty chunk. Closing finishes first.
 */
public class ChunkedOutputStream extends FilterOutputStream {

    private static final byte[] CRLF = {'\r', '\n'};

    private boolean finished;

    public ChunkedOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (finished) {
            throw new IOException("chunked stream already finished");
        }
        if (len == 0) {
            // An empty chunk would end the body.
            return;
        }
        // FilterOutputStream.write(byte[]) delegates to this method, so every write path passes
        // through the chunk framing.
        out.write(Integer.toHexString(len).getBytes(StandardCharsets.US_ASCII));
        out.write(CRLF);
        out.write(b, off, len);
        out.write(CRLF);
    }

    /** Ends the body with the zero-size chunk; the client connection stays open. */
    public void finish() throws IOException {
        if (!finished) {
            finished = true;
            out.write('0');
            out.write(CRLF);
            out.write(CRLF);
            // Flushed so the client sees the end of the body even though the connection stays
            // open.
            out.flush();
        }
    }

    @Override
    public void close() throws IOException {
        try {
            finish();
        } finally {
            out.close();
        }
    }
}
