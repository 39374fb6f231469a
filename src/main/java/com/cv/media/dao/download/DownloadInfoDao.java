/*
 * Declares, as abstract methods a subclass must supply, how DownloadInfo records are stored and
 * found. Every delete and partial update takes the String id, and each partial update also takes
 * an updateDate. Lookups go by id, by channelHash, by ttid with season and episode, and by albumId
 * alone or with season and episode.
 */
package com.cv.media.dao.download;

import com.cv.media.dao.model.DownloadInfo;

import java.util.List;

public abstract class DownloadInfoDao {
    public abstract void insert(DownloadInfo downloadInfo);

    public abstract int countFinishedByAlbumSeason(long albumId, int season);

    public abstract int countAll();

    public abstract int countUnfinishedByAlbumSeason(long albumId, int season);

    public abstract List<DownloadInfo> getAll();

    public abstract DownloadInfo getById(String id);

    public abstract DownloadInfo getByChannelHash(String channelHash);

    public abstract DownloadInfo getByTtidSeasonEpisode(String ttid, int season, int episode);

    public abstract List<DownloadInfo> getByAlbumId(long albumId);

    public abstract List<DownloadInfo> getByAlbumSeasonEpisode(long albumId, int season, int episode);

    public abstract void deleteById(String id);

    /**
     * Unlike updateProgress, this one leaves the download speed and ETA as they are.
     */
    public abstract void updateBytesAndProgress(String id, long bytes, int progress, long updateDate);

    /**
     * Writes speed, bytes received, ETA and progress in one call.
     */
    public abstract void updateProgress(String id, long speed, long bytesReceived, long eta, int progress,
                                        long updateDate);

    /**
     * Leaves bytesReceived and the ETA as they are.
     */
    public abstract void updateSpeedAndProgress(String id, long speed, int progress, long updateDate);

    public abstract void updateChannelHash(String id, String channelHash, long updateDate);

    public abstract void updateDecodeKey(String id, String decodeKey, long updateDate);

    /**
     * Writes a whole record, while the methods around it touch only named columns by id.
     */
    public abstract void update(DownloadInfo task);

    /**
     * The status arrives here as a String, while DownloadInfo holds it as a DownloadStatus;
     * message and the failure fields travel with it in the same call.
     */
    public abstract void updateStatus(String id, String status, String message, long failedDate,
                                      int failedCount, long updateDate);
}
