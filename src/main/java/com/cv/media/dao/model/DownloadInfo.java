/*
 * Holds one download record. It carries what identifies the media (id, resourceId, cid, albumId,
 * ttid, season, episode), where the file is saved and how much of it has arrived, live speed, ETA
 * and progress, status with failure details, create and update times, and playback and display
 * details. DownloadInfoDao stores these records: its partial updates change named groups of fields
 * by id, and update writes the whole record. Fields are public with plain getters and setters over
 * the same storage, so setting a field directly and calling its setter have the same effect.
 */
package com.cv.media.dao.model;

import app.net.model.BaseModel;

import com.cv.media.core.dao.enums.DownloadStatus;

public class DownloadInfo extends BaseModel {
    /**
     * The String key that getById, deleteById and every partial update in DownloadInfoDao select
     * on.
     */
    public String id;
    public String resourceId;
    /**
     * Unlike most fields here, cid is private and reachable only through getCid and setCid.
     */
    private long cid;
    /**
     * Looked up alone by getByAlbumId, with season by the finished and unfinished counts, and with
     * season and episode by getByAlbumSeasonEpisode.
     */
    public long albumId;
    public String ttid;
    /**
     * season and episode are plain ints defaulting to 0. DownloadInfoDao.getByTtidSeasonEpisode
     * takes the same pair together with a ttid.
     */
    public int season;
    public int episode;
    public String quality;
    public String videoType;
    public String title;
    public String picUrl;
    public String site;
    public String acct;
    public String resName;
    public String format;
    public String extra;
    /**
     * Written on its own by updateDecodeKey, and printed in full by toString.
     */
    public String decodeKey;
    public long fileTimestamp;
    public String savePath;    // 音视频文件路径
    /**
     * The explicit 0 is the same as the default for a long, so a new object reports size 0 until
     * it is set.
     */
    public long fileSize = 0;
    /**
     * Written by updateProgress and updateBytesAndProgress; updateSpeedAndProgress leaves it as it
     * is.
     */
    public long bytesReceived;    // 已下载音视频文件大小
    /**
     * Written by updateProgress and updateSpeedAndProgress, but not by updateBytesAndProgress.
     */
    public long downloadSpeed;
    /**
     * Of the partial updates, only updateProgress writes the ETA.
     */
    public long downloadETA;
    /**
     * All three progress updates take it as a separate int. Nothing here derives it from
     * bytesReceived and fileSize, so callers must keep them consistent.
     */
    public int downloadProgress;
    /**
     * Null on a new object until it is set; DownloadInfoDao.updateStatus takes the status as a
     * String rather than this enum.
     */
    public DownloadStatus status;
    /**
     * Written together with status by updateStatus.
     */
    public String message;
    /**
     * failedDate and failedCount are written together by DownloadInfoDao.updateStatus, which also
     * takes an updateDate.
     */
    public long failedDate;
    /**
     * An int that updateStatus sets to whatever count the caller passes; nothing in this class
     * increments it.
     */
    public int failedCount;
    /**
     * No partial update in DownloadInfoDao takes createDate, so only insert and
     * update(DownloadInfo) pass it.
     */
    public long createDate;
    /**
     * Every DownloadInfoDao column update passes a new updateDate.
     */
    public long updateDate;
    public String displayMode;
    /**
     * The lookup key of getByChannelHash, and written on its own by updateChannelHash.
     */
    public String channelHash;
    public String mediaPlayType;
    /**
     * None of the partial updates in DownloadInfoDao take it; only a whole-record write carries
     * it.
     */
    public long lastPlayProgress;  // 最后播放进度
    public String resolution;  // 视频分辨率
    public String audioLang;   // 视频的语言类型
    /**
     * A double that defaults to 0.0 and prints through toString inside quotes, for example
     * rating='0.0'.
     */
    public double rating;  // 影片评分
    public String genre;  // 影片类型

    public String getAcct() {
        return acct;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAudioLang() {
        return audioLang;
    }

    public long getBytesReceived() {
        return bytesReceived;
    }

    public String getChannelHash() {
        return channelHash;
    }

    public long getCid() {
        return cid;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getDecodeKey() {
        return decodeKey;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public long getDownloadETA() {
        return downloadETA;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public int getEpisode() {
        return episode;
    }

    public String getExtra() {
        return extra;
    }

    public int getFailedCount() {
        return failedCount;
    }

    public long getFailedDate() {
        return failedDate;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getFileTimestamp() {
        return fileTimestamp;
    }

    public String getFormat() {
        return format;
    }

    public String getGenre() {
        return genre;
    }

    public String getId() {
        return id;
    }

    public long getLastPlayProgress() {
        return lastPlayProgress;
    }

    public String getMediaPlayType() {
        return mediaPlayType;
    }

    public String getMessage() {
        return message;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getQuality() {
        return quality;
    }

    public double getRating() {
        return rating;
    }

    public String getResName() {
        return resName;
    }

    public String getResolution() {
        return resolution;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getSavePath() {
        return savePath;
    }

    public int getSeason() {
        return season;
    }

    public String getSite() {
        return site;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getTtid() {
        return ttid;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setAudioLang(String audioLang) {
        this.audioLang = audioLang;
    }

    public void setBytesReceived(long bytesReceived) {
        this.bytesReceived = bytesReceived;
    }

    public void setChannelHash(String channelHash) {
        this.channelHash = channelHash;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setDecodeKey(String decodeKey) {
        this.decodeKey = decodeKey;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public void setDownloadETA(long downloadETA) {
        this.downloadETA = downloadETA;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFailedCount(int failedCount) {
        this.failedCount = failedCount;
    }

    public void setFailedDate(long failedDate) {
        this.failedDate = failedDate;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileTimestamp(long fileTimestamp) {
        this.fileTimestamp = fileTimestamp;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastPlayProgress(long lastPlayProgress) {
        this.lastPlayProgress = lastPlayProgress;
    }

    public void setMediaPlayType(String mediaPlayType) {
        this.mediaPlayType = mediaPlayType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setStatus(DownloadStatus state) {
        this.status = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    /**
     * Lists every field declared in this class, in declaration order. A null String field prints
     * as the word null inside quotes, so a null id gives id='null', the same as an id holding the
     * text null. cid, lastPlayProgress and rating are quoted too although they are numeric, so cid
     * 5 gives cid='5'.
     */
    @Override
    public String toString() {
        return "DownloadInfo{" +
                "id='" + id + '\'' +
                ", resourceId='" + resourceId + '\'' +
                ", cid='" + cid + '\'' +
                ", albumId=" + albumId +
                ", ttid='" + ttid + '\'' +
                ", season=" + season +
                ", episode=" + episode +
                ", quality='" + quality + '\'' +
                ", videoType='" + videoType + '\'' +
                ", title='" + title + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", site='" + site + '\'' +
                ", acct='" + acct + '\'' +
                ", resName='" + resName + '\'' +
                ", format='" + format + '\'' +
                ", extra='" + extra + '\'' +
                ", decodeKey='" + decodeKey + '\'' +
                ", fileTimestamp=" + fileTimestamp +
                ", savePath='" + savePath + '\'' +
                ", fileSize=" + fileSize +
                ", bytesReceived=" + bytesReceived +
                ", downloadSpeed=" + downloadSpeed +
                ", downloadETA=" + downloadETA +
                ", downloadProgress=" + downloadProgress +
                ", status=" + status +
                ", message='" + message + '\'' +
                ", failedDate=" + failedDate +
                ", failedCount=" + failedCount +
                ", createDate=" + createDate +
                ", updateDate=" + updateDate +
                ", displayMode='" + displayMode + '\'' +
                ", channelHash='" + channelHash + '\'' +
                ", mediaPlayType='" + mediaPlayType + '\'' +
                ", lastPlayProgress='" + lastPlayProgress + '\'' +
                ", resolution='" + resolution + '\'' +
                ", audioLang='" + audioLang + '\'' +
                ", rating='" + rating + '\'' +
                ", genre='" + genre + '\'' +
                '}';
    }
}
