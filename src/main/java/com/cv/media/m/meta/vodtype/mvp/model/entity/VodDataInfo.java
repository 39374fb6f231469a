/*
 * Serializable holder for one video entry's display data. It carries identity (id, metaId,
 * metaType), text fields, a poster, a rating, an enabled flag, and award and tag lists. Values are
 * filled in through setters. Only the poster, tags, title, metaId, metaType and enabled flag can
 * be read back, and toString prints id, title, nextLink, poster, state and type.
 */
package com.cv.media.m.meta.vodtype.mvp.model.entity;

import com.cv.media.server.model.ContentItem;
import com.cv.media.server.model.MetaType;
import com.cv.media.server.model.Award;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VodDataInfo implements Serializable {
    private String id;
    private String title;
    private String nextLink;
    private String poster;
    private double rating;
    private String year;
    private String state;
    private String type;
    private String label;
    private String description;
    private boolean enabled;
    /**
     * Awards and tags start as empty lists, so getTags returns an empty list rather than null
     * unless setTags is given null. Serializing this object also serializes the elements of these
     * lists, so their types must be serializable.
     */
    private List<Award> items = new ArrayList<>();
    protected List<ContentItem> tags = new ArrayList<>();
    /**
     * This field is boxed, so it is null until setMetaId is called, and unboxing it before then
     * throws.
     */
    private Long metaId;
    private MetaType metaType;

    public String getPoster() {
        return poster;
    }

    public List<ContentItem> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public Long getMetaId() {
        return metaId;
    }

    public MetaType getMetaType() {
        return metaType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setItems(List<Award> items) {
        this.items = items;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTags(List<ContentItem> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMetaId(Long metaId) {
        this.metaId = metaId;
    }

    public void setMetaType(MetaType metaType) {
        this.metaType = metaType;
    }

    @Override
    public String toString() {
        return "VodDataInfo [id = " + id + "title=" + title + ", nextLink=" + nextLink + ", poster=" + poster
                + ", state=" + state + ", type=" + type + "]";
    }
}
