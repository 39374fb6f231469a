/*
 * Holds one search preview item, filled field by field through setters; MetaListResponse carries a
 * list of these together with the total match count.
 */
package com.cv.media.c.interfaces.service.vod;

/**
 * One metadata item of a search preview as the meta service hands it out.
 */
public class MediaListItem {
    private long id;
    private String metaId2;
    /**
     * MediaType shares constant names with the server type, so a by-name conversion with valueOf
     * throws IllegalArgumentException for any name not declared in this enum.
     */
    private MediaType type;
    private String title;
    private String backdrop;
    private String poster;
    private double rating;
    private int linked;
    private String releaseDate;
    private String lastAirDate;
    private String previewTrailer;
    /**
     * A long here, while VodItem keeps its runtime as text.
     */
    private long runtime;
    private String lastConnectedTime;

    public void setId(long id) {
        this.id = id;
    }

    public void setMetaId2(String metaId2) {
        this.metaId2 = metaId2;
    }

    public void setType(MediaType type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBackdrop(String backdrop) {
        this.backdrop = backdrop;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setLinked(int linked) {
        this.linked = linked;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setLastAirDate(String lastAirDate) {
        this.lastAirDate = lastAirDate;
    }

    public void setPreviewTrailer(String previewTrailer) {
        this.previewTrailer = previewTrailer;
    }

    public void setRuntime(long runtime) {
        this.runtime = runtime;
    }

    public void setLastConnectedTime(String lastConnectedTime) {
        this.lastConnectedTime = lastConnectedTime;
    }

    /**
     * Same constant names as the server's MetaType, so a type converts by name.
     */
    public enum MediaType {
        MOVIE, SERIES, SEASON, EPISODE, VIDEO, SHORT, DOCUMENTARY, TV_SPECIAL, PLAYLIST, PERSON,
        SEARCH_LIST, UNKNOWN, VIDOE_TYPE_END
    }
}
