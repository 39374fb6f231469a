/*
 * Serializable holder of one image, whose field, unlike the other models here, starts null.
 */
package com.cv.media.lib.imdb.model;

import java.io.Serializable;

public class SearchObject implements Serializable {
    private ImdbImageDetails image;

    public ImdbImageDetails getImage() {
        return image;
    }

    public void setImage(ImdbImageDetails image) {
        this.image = image;
    }
}
