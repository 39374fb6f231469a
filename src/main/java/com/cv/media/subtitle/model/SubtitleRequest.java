/*
 * Request model that adds ten string parameters to the app and user fields of BaseRequestModel:
 * id, ttid, season, episode, version, format, extra, language, type and filter. Every value,
 * season and episode included, is kept as a String as given, with no parsing or checks, and all
 * start null. SubtitlePageRequest extends it with paging fields.
 */
package com.cv.media.subtitle.model;

/**
 * The base of this API
 */
public class SubtitleRequest extends BaseRequestModel {
    /**
     * Season and episode are text, so a caller holding numbers must convert them; null and an
     * empty string are both stored as given.
     */
    private String episode;

    private String extra;

    private String filter;

    private String format;

    private String id;

    private String language;

    private String season;

    private String ttid;

    private String type;

    private String version;

    public String getEpisode() {
        return episode;
    }

    public String getExtra() {
        return extra;
    }

    public String getFilter() {
        return filter;
    }

    public String getFormat() {
        return format;
    }

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getSeason() {
        return season;
    }

    public String getTtid() {
        return ttid;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Base fields come through getters because they are private in BaseRequestModel, and null
        // values print as the word null. SubtitlePageRequest repeats this list in its own
        // toString, so a field added here must be added there too.
        return "SubtitleRequestModel [id=" + id + ", ttid=" + ttid + ", season=" + season + ", episode=" + episode
                + ", version=" + version + ", format=" + format + ", extra=" + extra + ", language=" + language
                + ", type=" + type + ", filter=" + filter + ", uid=" + getUid() + ", did=" + getDid() + ", appVer="
                + getAppVer() + ", appType=" + getAppType() + "]";
    }
}
