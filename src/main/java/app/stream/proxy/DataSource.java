/*
 * Runnable source of stream data exposing its content length and an input stream, able to pause or
 * shut down, and reporting aspect ratio and stat events.
 */
package app.stream.proxy;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.concurrent.TimeoutException;

public interface DataSource extends Runnable
{
    void setListener(AspectRatioListener listener);

    void setEventListener(StatListener listener);

    long getContentLength();

    InputStream openStream() throws IOException, URISyntaxException, TimeoutException;

    boolean isFinished();

    void setPaused(boolean paused);

    void shutdown();
}
