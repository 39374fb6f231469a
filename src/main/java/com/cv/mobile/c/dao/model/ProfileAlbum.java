/*
 * Mutable record holding account numbers, external identifiers, season and episode numbers,
 * artwork strings, a rating and playback progress for one entry. Every field is public, and each
 * getter or setter only reads or writes its own field with no checks or conversion. Direct field
 * access and the accessors are therefore interchangeable. Implementing Serializable lets an
 * instance travel through Java serialization as one object.
 */
package com.cv.mobile.c.dao.model;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so default Java serialization covers the whole object
 * without custom read or write code.
 */
public class ProfileAlbum implements Serializable {
    /**
     * Numeric fields are primitives, so an unset value reads as 0 rather than null, and callers
     * cannot tell "never set" apart from a real zero.
     */
    public long accountId;
    public int accountType;
    public long addTime;
    public int collectionTime;
    /**
     * String fields without an initializer, such as did, imdbId and the date fields, start as
     * null, unlike the initialized group further down that starts empty.
     */
    public String did;
    public int duration;
    public long episodeNo;
    public String imdbId;
    /**
     * Dates are kept as raw strings; nothing in this class parses or validates them, so any
     * ordering or comparison is left to callers.
     */
    public String lastAirDate;
    public String linkedDate;
    public int loginType;
    public long metaId;
    public String metaId2;
    public int played;
    public long playedTime;
    public String releaseDate;
    /**
     * runtime is a long while duration is an int; the two are independent fields and nothing here
     * keeps them consistent.
     */
    public long runtime;
    public long seasonNo;
    public long sortNo;
    public long subAccountId;
    public String tmdbId;
    public long videoId;
    public String videoType;
    public long viewedAll;
    public String viewedFormat;
    /**
     * These fields start as empty strings, 0.0 or 0, so a freshly built instance returns non-null
     * text from their getters until a setter stores null.
     */
    public String vid = "";
    public String title = "";
    public String poster = "";
    public String backdrop = "";
    /**
     * An unrated entry and an entry rated exactly zero both read as 0.0.
     */
    public double rating = 0.0;
    public int linked = 0;
    public String logo = "";
    public String logo2 = "";
    public String backgroundImage = "";

    /**
     * Getters return the field itself: String results are the stored references, and primitive
     * results are copies of the value.
     */
    public long getAccountId() {
        return accountId;
    }

    public int getAccountType() {
        return accountType;
    }

    public long getAddTime() {
        return addTime;
    }

    public String getBackdrop() {
        return backdrop;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public int getCollectionTime() {
        return collectionTime;
    }

    public String getDid() {
        return did;
    }

    public int getDuration() {
        return duration;
    }

    public long getEpisodeNo() {
        return episodeNo;
    }

    public String getImdbId() {
        return imdbId;
    }

    public String getLastAirDate() {
        return lastAirDate;
    }

    public int getLinked() {
        return linked;
    }

    public String getLinkedDate() {
        return linkedDate;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogo2() {
        return logo2;
    }

    public long getMetaId() {
        return metaId;
    }

    public String getMetaId2() {
        return metaId2;
    }

    public int getPlayed() {
        return played;
    }

    public long getPlayedTime() {
        return playedTime;
    }

    public String getPoster() {
        return poster;
    }

    public double getRating() {
        return rating;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public long getRuntime() {
        return runtime;
    }

    public long getSeasonNo() {
        return seasonNo;
    }

    public long getSortNo() {
        return sortNo;
    }

    public long getSubAccountId() {
        return subAccountId;
    }

    public String getTitle() {
        return title;
    }

    public String getTmdbId() {
        return tmdbId;
    }

    public String getVid() {
        return vid;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getVideoType() {
        return videoType;
    }

    public long getViewedAll() {
        return viewedAll;
    }

    public String getViewedFormat() {
        return viewedFormat;
    }

    /**
     * Setters assign without checks, so null, negative or out-of-range values are stored as given.
     */
    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setBackdrop(String backdrop) {
        this.backdrop = backdrop;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setCollectionTime(int collectionTime) {
        this.collectionTime = collectionTime;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEpisodeNo(long episodeNo) {
        this.episodeNo = episodeNo;
    }

    public void setImdbId(String imdbId) {
        this.imdbId = imdbId;
    }

    public void setLastAirDate(String lastAirDate) {
        this.lastAirDate = lastAirDate;
    }

    /**
     * linked is an int defaulting to 0, and any int value is accepted, not just 0 or 1.
     */
    public void setLinked(int linked) {
        this.linked = linked;
    }

    public void setLinkedDate(String linkedDate) {
        this.linkedDate = linkedDate;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLogo2(String logo2) {
        this.logo2 = logo2;
    }

    public void setMetaId(long metaId) {
        this.metaId = metaId;
    }

    public void setMetaId2(String metaId2) {
        this.metaId2 = metaId2;
    }

    public void setPlayed(int played) {
        this.played = played;
    }

    public void setPlayedTime(long playedTime) {
        this.playedTime = playedTime;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setRuntime(long runtime) {
        this.runtime = runtime;
    }

    public void setSeasonNo(long seasonNo) {
        this.seasonNo = seasonNo;
    }

    public void setSortNo(long sortNo) {
        this.sortNo = sortNo;
    }

    public void setSubAccountId(long subAccountId) {
        this.subAccountId = subAccountId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTmdbId(String tmdbId) {
        this.tmdbId = tmdbId;
    }

    /**
     * Passing null here or to the title and artwork setters replaces the empty-string default,
     * after which the getter returns null.
     */
    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setViewedAll(long viewedAll) {
        this.viewedAll = viewedAll;
    }

    /**
     * viewedFormat is stored as given alongside the numeric viewedAll; nothing in this class keeps
     * the two in step.
     */
    public void setViewedFormat(String viewedFormat) {
        this.viewedFormat = viewedFormat;
    }
}
