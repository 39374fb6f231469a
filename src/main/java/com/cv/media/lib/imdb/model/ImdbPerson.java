/*
 * Plain holder, not Serializable, unlike ImdbImageDetails. Fields start as "", and a setter given
 * null stores null.
 */
package com.cv.media.lib.imdb.model;

/**
 * One of a title's principal cast or crew: the person's id, name and role category. Every field
 * starts non-null; the setters store values as given.
 */
public class ImdbPerson {
    private String id = "";
    private String name = "";
    private String category = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
