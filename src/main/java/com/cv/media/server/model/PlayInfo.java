/*
 * Gathers what the player needs for one item into a mutable Serializable bean. The two
 * constructors fill a first set of fields for the url form or the episode form, and the rest are
 * set one at a time through setters; no method checks or derives a value, so anything never set
 * reads as null, 0 or false. Only params is created up front and never replaced, so it is shared
 * by every holder of the same instance.
 */
package com.cv.media.server.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One item of a play list: the title and episode it plays, the stream and where it comes from
 * (cloud site, account and resource), and how the player should start it.
 */
public class PlayInfo implements Serializable {
    private String ttid;
    /**
     * Of the three ids only videoId has a setter; seasonId and episodeId are fixed by the
     * constructor used, and the episode form never sets seasonId, so it reads 0 there.
     */
    private long videoId;
    private long seasonId;
    private long episodeId;
    private int season;
    private int episode;
    private String title;
    /**
     * MetaType name of the title, e.g. "SERIES".
     */
    private String videoType;
    private String genre;
    private double rating;
    private String posterUrl;
    private String masterBackdrop;
    /**
     * Both url lists are kept by reference: constructors and setters store the caller's list, so a
     * later change to it shows here, and null is stored as is.
     */
    private List<String> backdropUrls;
    private List<String> playPauseAdUrls;
    private String url;
    /**
     * Media play type name of the stream, e.g. "MPQ".
     */
    private String protocol;
    private String userAgent;
    private String hlsKey;
    private String decodeKey;
    private String channelHash;
    /**
     * File size in bytes; -1 when unknown.
     */
    private long size;
    private String resolution;
    private String displayMode;
    private String videoLayout;
    private String audioLanguage;
    private String resourceSite;
    private String resourceAccount;
    private String resourceId;
    private String resourceName;
    private String serverId;
    private String savePath;
    /**
     * JSON of the cloud play source this item was built from.
     */
    private String extra1;
    private String extra2;
    private String feedBackId;
    /**
     * Position to resume from, in milliseconds.
     */
    private long resumeTime;
    private int pmCiperBufferSize;
    /**
     * Every boolean starts false; the url constructor sets only trailer and the episode
     * constructor only linked, so the rest, autoStart and preload included, need their setters.
     */
    private boolean trailer;
    private boolean linked;
    private boolean localFile;
    private boolean engineCached;
    private boolean cdnCached;
    private boolean handleMore;
    private boolean autoStart;
    private boolean preload;
    private boolean loadSubtitles;
    private boolean bufferingEnable;
    /**
     * Extra request parameters for the stream; callers add to the live map.
     */
    private final Map<String, String> params = new HashMap<>();

    /**
     * Leaves every field at its default with only params allocated; callers fill the item through
     * setters.
     */
    public PlayInfo() {
    }

    /**
     * An item played straight from a url, without a title behind it.
     */
    public PlayInfo(boolean trailer, long videoId, long seasonId, long episodeId, String title,
                    String url, long resumeTime, List<String> backdropUrls) {
        // Sets just the fields a direct url needs; ttid, videoType, season, episode and posterUrl
        // stay unset, so code branching on videoType sees null for this form.
        this.trailer = trailer;
        this.videoId = videoId;
        this.seasonId = seasonId;
        this.episodeId = episodeId;
        this.title = title;
        this.url = url;
        this.resumeTime = resumeTime;
        this.backdropUrls = backdropUrls;
    }

    /**
     * An episode of a title; the stream is looked up later.
     */
    public PlayInfo(String ttid, long videoId, String videoType, long episodeId, String title,
                    int episode, int season, boolean linked, long resumeTime, String posterUrl,
                    String genre, List<String> backdropUrls) {
        // Sets the title and episode fields but leaves url null and seasonId 0; the stream url has
        // to come later through setUrl.
        this.ttid = ttid;
        this.videoId = videoId;
        this.videoType = videoType;
        this.episodeId = episodeId;
        this.title = title;
        this.episode = episode;
        this.season = season;
        this.linked = linked;
        this.resumeTime = resumeTime;
        this.posterUrl = posterUrl;
        this.genre = genre;
        this.backdropUrls = backdropUrls;
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public long getSeasonId() {
        return seasonId;
    }

    public long getEpisodeId() {
        return episodeId;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returned unchecked; MetaType.valueOf on it throws IllegalArgumentException for a name that
     * is no constant and NullPointerException when it is null, as in the url form.
     */
    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    /**
     * Reads the field setMasterBackdrop writes; null until that setter runs, since no constructor
     * sets it.
     */
    public String getMasterBackDrop() {
        return masterBackdrop;
    }

    public void setMasterBackdrop(String masterBackdrop) {
        this.masterBackdrop = masterBackdrop;
    }

    public List<String> getBackdropUrls() {
        return backdropUrls;
    }

    public void setBackdropUrls(List<String> backdropUrls) {
        this.backdropUrls = backdropUrls;
    }

    public List<String> getPlayPauseAdUrls() {
        return playPauseAdUrls;
    }

    public void setPlayPauseAdUrls(List<String> playPauseAdUrls) {
        this.playPauseAdUrls = playPauseAdUrls;
    }

    /**
     * Null for an episode-form item until setUrl runs; the url form has it from construction.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returned as stored; nothing here maps it to a type, so callers comparing names must match
     * case exactly.
     */
    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getHlsKey() {
        return hlsKey;
    }

    public String getDecodeKey() {
        return decodeKey;
    }

    public void setDecodeKey(String decodeKey) {
        this.decodeKey = decodeKey;
    }

    public String getChannelHash() {
        return channelHash;
    }

    public void setChannelHash(String channelHash) {
        this.channelHash = channelHash;
    }

    public long getSize() {
        return size;
    }

    /**
     * Neither constructor touches size, so it reads 0 until this runs; 3221225472 bytes (3 GiB)
     * fits only because the field is a long.
     */
    public void setSize(long size) {
        this.size = size;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public String getVideoLayout() {
        return videoLayout;
    }

    public void setVideoLayout(String videoLayout) {
        this.videoLayout = videoLayout;
    }

    public String getAudioLanguage() {
        return audioLanguage;
    }

    public void setAudioLanguage(String audioLanguage) {
        this.audioLanguage = audioLanguage;
    }

    public String getResourceSite() {
        return resourceSite;
    }

    public void setResourceSite(String resourceSite) {
        this.resourceSite = resourceSite;
    }

    public String getResourceAccount() {
        return resourceAccount;
    }

    public void setResourceAccount(String resourceAccount) {
        this.resourceAccount = resourceAccount;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Returns the JSON text unparsed; turning it back into a CloudPlaySource is left to the
     * caller.
     */
    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getFeedBackId() {
        return feedBackId;
    }

    public void setFeedBackId(String feedBackId) {
        this.feedBackId = feedBackId;
    }

    public long getResumeTime() {
        return resumeTime;
    }

    /**
     * Takes milliseconds, so resuming at 1 min 30 s means 90000; both constructors also take this
     * value.
     */
    public void setResumeTime(long resumeTime) {
        this.resumeTime = resumeTime;
    }

    public int getPmCiperBufferSize() {
        return pmCiperBufferSize;
    }

    public void setPmCiperBufferSize(int pmCiperBufferSize) {
        this.pmCiperBufferSize = pmCiperBufferSize;
    }

    public boolean isTrailer() {
        return trailer;
    }

    public void setTrailer(boolean trailer) {
        this.trailer = trailer;
    }

    public boolean isLinked() {
        return linked;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    public boolean isLocalFile() {
        return localFile;
    }

    public void setLocalFile(boolean localFile) {
        this.localFile = localFile;
    }

    public boolean isEngineCached() {
        return engineCached;
    }

    public void setEngineCached(boolean engineCached) {
        this.engineCached = engineCached;
    }

    public boolean isCDNCached() {
        return cdnCached;
    }

    public void setCDNCached(boolean cdnCached) {
        this.cdnCached = cdnCached;
    }

    public boolean isHandleMore() {
        return handleMore;
    }

    public void setHandleMore(boolean handleMore) {
        this.handleMore = handleMore;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public boolean isLoadSubtitles() {
        return loadSubtitles;
    }

    public void setLoadSubtitles(boolean loadSubtitles) {
        this.loadSubtitles = loadSubtitles;
    }

    public boolean isBufferingEnable() {
        return bufferingEnable;
    }

    public void setBufferingEnable(boolean bufferingEnable) {
        this.bufferingEnable = bufferingEnable;
    }

    /**
     * Hands out the live map rather than a copy, so a put through it is seen by every later reader
     * of this item and a clear removes the entries for all. The field is final and set at
     * construction, so this never returns null, also after deserialization since HashMap is
     * serializable.
     */
    public Map<String, String> getParams() {
        return params;
    }
}
