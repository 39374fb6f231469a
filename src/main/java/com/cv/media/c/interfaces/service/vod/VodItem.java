/*
 * Carries one video of a list. Several getters read fields under other names: getWideImageUrl
 * reads backdrop, getImageUrl reads poster and getDuration reads runtime. Rating and runtime are
 * kept as text, so callers parse them when they need numbers.
 */
package com.cv.media.c.interfaces.service.vod;

/**
 * One video of a list as the meta service hands it to the home pages.
 */
public class VodItem {
    private long id;
    private String title;
    private String description;
    private String backdrop;
    private String poster;
    /**
     * Text, unlike the double rating of VodItemDetail.
     */
    private String rating;
    /**
     * Runtime as a number in text, e.g. "3725".
     */
    private String runtime;
    private String lastConnectedTime;
    private String previewTrailer;

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setBackdrop(String backdrop) {
        this.backdrop = backdrop;
    }

    public String getWideImageUrl() {
        return backdrop;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getImageUrl() {
        return poster;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    /**
     * Returns the raw runtime text unchanged, e.g. "3725"; no formatting into hours and minutes
     * happens here.
     */
    public String getDuration() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public void setLastConnectedTime(String lastConnectedTime) {
        this.lastConnectedTime = lastConnectedTime;
    }

    public void setPreviewTrailer(String previewTrailer) {
        this.previewTrailer = previewTrailer;
    }

    public String getPreviewTrailer() {
        return previewTrailer;
    }
}
