/*
 * Declares what a block-cache reader needs from a client session: its id, stopping, done state,
 * and queuing or fetching remote chunks.
 */
package app.download.mrt;

import app.net.repeat.RepeatController;
import app.stream.proxy.ProxyResponse;

import java.io.IOException;

public interface ProxySession {

    long getSessionId();

    void stop();

    boolean isDone();

    void addChunk(ProxyResponse resp);

    ProxyResponse fetchChunk(String host, long start, long end, RepeatController.ReportPolicy reportPolicy) throws IOException;
}
