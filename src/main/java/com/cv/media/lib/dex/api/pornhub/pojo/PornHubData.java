/*
 * Serializable row for one listing tile, filled field by field by the parser. Nothing is checked
 * or converted here, so rating and duration stay text and any field may be null.
 */
package com.cv.media.lib.dex.api.pornhub.pojo;

import java.io.Serializable;

/**
 * One video tile of a listing page, as scraped: all fields are page text.
 */
public class PornHubData implements Serializable {
    private String title;
    private String icon;
    private String playUrl;
    private String rating;
    private String duration;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /** The site-relative link of the video page. */
    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
