/*
 * Holds one view id as a static constant; nothing creates an instance.
 */
package com.cv.media.home;

/**
 * Ids of the view ids this module reads, taken from the generated R so each matches the packaged
 * resource table.
 */
public final class HomeIds {

    private HomeIds() {
    }

    public static final int tvMore = R.id.tvMore;
}
