/*
 * Pairs a movie with a text attribute. Both start non-null, the movie as a fresh ImdbMovie and the
 * attribute as an empty string.
 */
package com.cv.media.lib.imdb.model;

public class ImdbKnownFor {
    private String attr = "";
    private ImdbMovie title = new ImdbMovie();

    public String getAttr() {
        return attr;
    }

    public ImdbMovie getTitle() {
        return title;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setTitle(ImdbMovie imdbMovie) {
        this.title = imdbMovie;
    }
}
