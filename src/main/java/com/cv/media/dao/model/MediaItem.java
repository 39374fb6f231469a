/*
 * Serializable data holder for one video entry: catalogue ids, artwork, rating, link and offline
 * state, the owning account, season and episode position, and viewing progress. Every field is
 * protected, so subclasses such as CueInfo can read it directly, and every field has a plain
 * getter and setter. Only two methods compute anything: getProgress combines duration and
 * collectionTime, and isOffline reads status. Some string fields start as empty strings while
 * others start as null, so callers reading did, tmdbId, imdbId, videoType or the date fields must
 * allow for null.
 */
package com.cv.media.dao.model;

import java.io.Serializable;

public class MediaItem implements Serializable {

    protected long videoId;
    /**
     * vid, title, poster, backdrop, logo, logo2 and backgroundImage start as empty strings rather
     * than null, so a new item can be shown without null checks on these.
     */
    protected String vid = "";
    /**
     * did, tmdbId and imdbId have no initialiser and stay null until their setters run.
     */
    protected String did;
    protected String tmdbId;
    protected String imdbId;
    protected String linkedDate;
    protected String title = "";
    protected String videoType;
    protected String poster = "";
    protected String backdrop = "";
    protected double rating = 0;
    /**
     * 是否已关联
     */
    protected int linked = 0;

    protected String logo = "";
    /**
     * logo2
     */
    protected String logo2 = "";
    /**
     * 背景图
     */
    protected String backgroundImage = "";

    protected long sortNo;
    protected int played;

    /**
     * 状态:1有效连接 0离线
     */
    protected int status = 1;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getSubAccountId() {
        return subAccountId;
    }

    public void setSubAccountId(long subAccountId) {
        this.subAccountId = subAccountId;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    /**
     * 关联账号id
     */
    protected long accountId;

    /**
     * 关联子账号id
     */
    protected long subAccountId;
    /**
     * 帐号类型
     */
    protected int accountType;

    /**
     * The numerator of getProgress; the percentage is only meaningful when it uses the same unit
     * as duration.
     */
    protected int collectionTime;
    public String getImdbId() {
        return imdbId;
    }

    public void setImdbId(String imdbId) {
        this.imdbId = imdbId;
    }

    public String getTmdbId() {
        return tmdbId;
    }

    public void setTmdbId(String tmdbId) {
        this.tmdbId = tmdbId;
    }

    public String getLinkedDate() {
        return linkedDate;
    }

    public void setLinkedDate(String linkedDate) {
        this.linkedDate = linkedDate;
    }

    public long getSeasonNo() {
        return seasonNo;
    }

    public void setSeasonNo(long seasonNo) {
        this.seasonNo = seasonNo;
    }

    public long getEpisodeNo() {
        return episodeNo;
    }

    public void setEpisodeNo(long episodeNo) {
        this.episodeNo = episodeNo;
    }

    public String getMetaId2() {
        return metaId2;
    }

    public void setMetaId2(String metaId2) {
        this.metaId2 = metaId2;
    }

    protected long seasonNo;
    protected long episodeNo;

    protected String metaId2;

    public String getViewedFormat() {
        return viewedFormat;
    }

    public void setViewedFormat(String viewedFormat) {
        this.viewedFormat = viewedFormat;
    }

    protected String viewedFormat;

    protected long metaId;
    protected long playedTime;

    /**
     * 时长
     */
    protected int duration;

    public long getRuntime() {
        return runtime;
    }

    public void setRuntime(long runtime) {
        this.runtime = runtime;
    }

    protected long runtime;


    protected int loginType;
    /**
     * 添加时间
     */
    protected long addTime;

    protected long viewedAll;

    public long getViewedAll() {
        return viewedAll;
    }

    public void setViewedAll(long viewedAll) {
        this.viewedAll = viewedAll;
    }

    public long getMetaId() {
        return metaId;
    }

    public void setMetaId(long metaId) {
        this.metaId = metaId;
    }

    public long getPlayedTime() {
        return playedTime;
    }

    public void setPlayedTime(long playedTime) {
        this.playedTime = playedTime;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    protected String releaseDate;

    public String getLastAirDate() {
        return lastAirDate;
    }

    public void setLastAirDate(String lastAirDate) {
        this.lastAirDate = lastAirDate;
    }

    protected String lastAirDate;


    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }


    public String getLogo2() {
        return logo2;
    }

    public void setLogo2(String logo2) {
        this.logo2 = logo2;
    }

    public int getPlayed() {
        return played;
    }

    public void setPlayed(int played) {
        this.played = played;
    }


    public int getLimitSize() {
        return limitSize;
    }

    public void setLimitSize(int limitSize) {
        this.limitSize = limitSize;
    }

    protected int limitSize;


    public long getSortNo() {
        return sortNo;
    }

    public void setSortNo(long sortNo) {
        this.sortNo = sortNo;
    }


    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public int getLoginType() {
        return loginType;
    }


    public int getDuration() {
        return duration;
    }

    public int getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(int collectionTime) {
        this.collectionTime = collectionTime;
    }

    /**
     * Returns the share of duration covered by collectionTime as a whole percentage, truncated
     * toward zero. For example, collectionTime 45 and duration 120 give 45 * 100.0f / 120 = 37.5,
     * which is cast to 37. Nothing clamps the result, so a collectionTime larger than duration
     * yields more than 100, and negative inputs yield a negative value.
     */
    public int getProgress() {
        // Guards the division below; without this check a zero duration would make the float
        // division produce Infinity or NaN before the cast.
        if (duration == 0) {
            return 0;
        }
        // Multiplying by 100.0f does the arithmetic in float, so collectionTime * 100 cannot
        // overflow int; the cast then drops the fraction.
        return (int) (collectionTime * 100.0f / duration);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }


    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }


    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getBackdrop() {
        return backdrop;
    }

    public void setBackdrop(String backdrop) {
        this.backdrop = backdrop;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public int getLinked() {
        return linked;
    }

    public void setLinked(int linked) {
        this.linked = linked;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Treats exactly status 0 as offline.
     */
    public boolean isOffline() {
        return status == 0;
    }
}
