/*
 * Closeable, flushable byte sink whose writes name a source class that setFilterClass can single
 * out.
 */
package app.stream.proxy;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface StreamSink extends Closeable, Flushable
{
    void setFilterClass(Class filterClass);

    void abort();

    void write(Class source, byte[] buffer, int offset, int length) throws IOException;
}
