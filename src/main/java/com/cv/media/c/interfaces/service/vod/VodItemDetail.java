/*
 * Carries one cloud drive video as VodItemPage lists it; rating is a double and duration a long
 * count of seconds, where VodItem keeps both as text.
 */
package com.cv.media.c.interfaces.service.vod;

/**
 * One video of a cloud drive list as the meta service hands it to the home pages.
 */
public class VodItemDetail {
    private long id;
    private String title;
    private String description;
    /**
     * A primitive double, so an unset rating reads as 0.0 rather than null.
     */
    private double rating;
    /**
     * Runtime in seconds.
     */
    private long duration;
    private String poster;
    private String previewTrailer;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public double getRating() {
        return rating;
    }

    /**
     * Seconds as stored; for example, 3725 is one hour, two minutes and five seconds, and any
     * formatting is left to the caller.
     */
    public long getDuration() {
        return duration;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getPreviewTrailer() {
        return previewTrailer;
    }

    public void setPreviewTrailer(String previewTrailer) {
        this.previewTrailer = previewTrailer;
    }
}
