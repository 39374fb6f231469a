package com.cv.media.dao.download;

import com.cv.media.dao.model.DownloadInfo;

import java.util.List;

/**
 * Storage contract for DownloadInfo records. Every query, filter and ordering rule lives in the
 * subclass, so callers should rely only on these signatures.
 */
public abstract class DownloadInfoDao {
    public abstract void insert(DownloadInfo downloadMedia);
    /**
     * countBySeason and countFinished take the same window and timeout pair. Their meaning is
     * fixed by the implementing subclass.
     */
    public abstract int countBySeason(long window, int timeout);
    public abstract int count();
    public abstract int countFinished(long window, int timeout);
    public abstract List<DownloadInfo> getAll();
    public abstract  DownloadInfo getById(  String downloadId);
    public abstract  DownloadInfo getByResourceId(  String resourceId);
    public abstract DownloadInfo findByEpisode(  String resourceId,
                                               int season,
                                               int episode);
    public abstract  List<DownloadInfo> getByAlbum(  long albumId);
    public abstract  List<DownloadInfo> getByAlbumSeason(  long albumId,
                                                           int offset,
                                                           int limit);
    public abstract void deleteById(String downloadId);
    /**
     * Unlike the other column updates, this one receives no updateDate.
     */
    public abstract void updateProgress(  String downloadId,
                                          long bytesReceived,
                                          int downloadProgress,
                                          long downloadSpeed);

    public abstract void updateDownloadStats(  String downloadId,
                                               long bytesReceived,
                                               long downloadSpeed,
                                               long downloadETA,
                                               int downloadProgress,
                                               long updateDate);

    public abstract void updateFailed(  String downloadId,
                                        long failedDate,
                                        int failedCount,
                                        long updateDate);
    public abstract void updateSavePath(  String downloadId,
                                          String savePath,
                                          long updateDate);

    public abstract void updateStatusMessage(  String downloadId,
                                               String message,
                                               long updateDate);

    /**
     * Writes a whole record, while the methods around it touch only named columns by downloadId.
     */
    public abstract void update( DownloadInfo item);

    public abstract void updateLocalInfo(  String downloadId,
                                           String savePath,
                                           String format,
                                           long fileSize,
                                           int downloadProgress,
                                           long updateDate);
}
