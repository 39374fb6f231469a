/*
 * Contract for choosing the server of a download task: selectSegment skips the servers the caller
 * has ruled out, getTask gives the task being served, and PingProvider supplies the probe behind
 * the choice.
 */
package app.net.udp;

import java.util.List;

import live.server.DownloadTask;
import live.server.DownloadTask.SegmentKey;

/**
 * Picks the server of an MRT download task among the servers of its play list.
 */
public interface ServerSelector {

    /** The best server not in the given list of servers to skip, or null when none is left. */
    SegmentKey selectSegment(List<SegmentKey> filters);

    DownloadTask getTask();

    void shutdown();

    /**
     * Probes one server (the caller times the call); answers the bytes the probe received.
     */
    interface PingProvider {
        long ping(SegmentKey server);
    }
}
