/*
 * Destination for response bytes that are written in chunks and can be flushed, closed or aborted.
 */
package app.proxy.engine;

import java.io.Closeable;
import java.io.Flushable;

public interface ResponseSink extends Closeable, Flushable
{
    /**
     * Write chunk binary data
     */
    void write(byte[] buf, int offset, int len);

    void abort();
}
