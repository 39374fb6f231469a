/*
 * Wraps an input stream for a given position and reports a buffer size.
 */
package app.proxy.engine;

import java.io.InputStream;

public interface StreamWrapper
{
    InputStream wrap(long postion, InputStream in);

    int getBufferSize();
}
