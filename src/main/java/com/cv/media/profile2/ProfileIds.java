/*
 * Names three view ids from R.id for finding views in this module's layouts; each is the R value
 * of the same name.
 */
package com.cv.media.profile2;

/**
 * Ids of the view ids this module reads, taken from the generated R so each matches the packaged
 * resource table.
 */
public final class ProfileIds {

    private ProfileIds() {
    }

    public static final int focus_placehoader = R.id.focus_placehoader;
    public static final int rv_menu = R.id.rv_menu;
    public static final int tv_menu_item = R.id.tv_menu_item;
}
