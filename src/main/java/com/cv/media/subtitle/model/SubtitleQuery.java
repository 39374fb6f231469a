/*
 * Mutable set of string lookup keys (episode, region, metaId, season and ttid) with getters,
 * setters and a reflective JSON-style toString.
 */
package com.cv.media.subtitle.model;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class SubtitleQuery {
    private String episode;

    /**
     * The field is named mRegion, but its accessors are getRegion and setRegion, so bean-style
     * tools see a property called region.
     */
    private String mRegion;

    private String metaId;

    /**
     * 季
     */
    private String season;

    private String ttid;

    public String getEpisode() {
        return episode;
    }

    public String getMetaId() {
        return metaId;
    }

    public String getRegion() {
        return mRegion;
    }

    public String getSeason() {
        return season;
    }

    public String getTtid() {
        return ttid;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public void setMetaId(String metaId) {
        this.metaId = metaId;
    }

    public void setRegion(String mRegion) {
        this.mRegion = mRegion;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    @Override
    public String toString() {
        // Reflection uses field names, so the output shows mRegion rather than region.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
    }
}
