/*
 * Plain holder for one site entry. It pairs an icon resource id with a display title; both are set
 * through setters after construction and read back unchanged.
 */
package com.cv.media.m.netdisk.model;

/**
 * One cloud site offered when adding a cloud account: its icon and its name.
 */
public class CloudSite {

    /**
     * Drawable resource id of the site's icon; it stays 0 until setIconRes is called.
     */
    private int iconRes;
    private String title;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
