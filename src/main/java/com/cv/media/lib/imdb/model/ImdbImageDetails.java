/*
 * Serializable value object for one image. The text fields start as "" and the sizes as 0, but the
 * setters accept null, so the non-null start holds only until a null is set.
 */
package com.cv.media.lib.imdb.model;

import java.io.Serializable;

/**
 * An image as the title search answers it: its id, url and pixel size. Every field starts
 * non-null; the setters store values as given.
 */
public class ImdbImageDetails implements Serializable {
    private String id = "";
    private String url = "";
    private int width;
    private int height;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
