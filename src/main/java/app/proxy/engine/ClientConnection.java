/*
 * Defines a client connection task that a pool thread runs, which reports progress, exposes the
 * content as a stream and can be closed.
 */
package app.proxy.engine;

import java.io.InputStream;

public interface ClientConnection extends Runnable
{

    boolean isDone();

    void clearReadBuffer();

    void setProgressListener(ProgressListener listener);

    /**
     * 关闭客户端socket连接
     */
    void close(boolean waitForJoin);

    long getContentLength();

    boolean isStreaming();

    InputStream openStream() throws Exception;

    long getId();

}
