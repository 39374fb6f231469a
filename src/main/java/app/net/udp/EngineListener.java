package app.net.udp;

import live.server.DownloadGroup;

import java.util.Map;

/**
 * This interface is for providing feedback of file download operation.
 */
public interface EngineListener {

    /**
     * Callbacks from the connection that report the download's progress and failures.
     */
    void onErrorCode(int errorCode, String message);

    void onStatus(boolean autoPlay, int updateCount, int groupCount);

    void onHostResolved(Map data);

    void onGroupError(DownloadGroup group, String message);

    void onGroupCompleted(DownloadGroup group);

    void onTaskRemoved(MrtBlockTask task);

    void onStart();
}
