/*
 * Receives the whole DownloadInfo of a task on every state or progress change.
 */
package com.cv.media.c.interfaces.service.play;

import com.cv.media.dao.model.DownloadInfo;

/**
 * Told each time a download task changes state or progress.
 */
public interface DownloadCallback {
    void onChanged(DownloadInfo downloadInfo);
}
