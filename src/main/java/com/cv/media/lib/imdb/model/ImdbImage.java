/*
 * Describes one image entry: its author, caption, creation text, link, source and an
 * ImdbImageDetails value. Each can be read and replaced through a plain getter and setter.
 */
package com.cv.media.lib.imdb.model;

public class ImdbImage {
    private String by = "";
    private String caption = "";
    private String created = "";
    /**
     * Each instance gets its own details object, so getImage returns non-null until setImage
     * stores null. The string fields likewise start empty rather than null.
     */
    private ImdbImageDetails image = new ImdbImageDetails();
    private String link = "";
    private String source = "";

    public String getBy() {
        return by;
    }

    public String getCaption() {
        return caption;
    }

    public String getCreated() {
        return created;
    }

    public ImdbImageDetails getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getSource() {
        return source;
    }

    public void setBy(String by) {
        this.by = by;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setImage(ImdbImageDetails image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
