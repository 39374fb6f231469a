/*
 * Lifecycle controls and status queries shared by download tasks: start, pause, stop and reset.
 */
package app.cloud.play;

import com.cv.media.dao.model.DownloadInfo;

public interface TaskControl {
    String getStatus();

    DownloadInfo getSource();

    boolean isPaused();

    boolean isRunning();

    void pause();

    void reset();

    void start();

    void stop();
}
