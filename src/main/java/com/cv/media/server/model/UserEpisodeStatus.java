/*
 * Holds the signed-in user's own rating for a title as the server sends it; the rating starts at 0
 * until a value is written in.
 */
package com.cv.media.server.model;

import java.io.Serializable;

/**
 * The signed-in user's status for a title (e.g. the rating the user gave), as the server returns
 * it.
 */
public class UserEpisodeStatus implements Serializable {
    /**
     * Starts at 0 rather than null, so a status with no rating written in still answers a number.
     */
    private Double myRating = 0D;

    /** The rating the user gave the title; 0 when there is none. */
    public Double getMyRating() {
        return myRating;
    }
}
