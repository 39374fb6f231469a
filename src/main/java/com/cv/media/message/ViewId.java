/*
 * Holds three view ids the module looks up, each the R.id value of the same name.
 */
package com.cv.media.message;

/**
 * Ids of the view ids this module reads, taken from the generated R so each matches the packaged
 * resource table.
 */
public final class ViewId {

    private ViewId() {
    }

    public static final int fragment_container = R.id.fragment_container;
    public static final int lv_message_list = R.id.lv_message_list;
    public static final int vStatusBar = R.id.vStatusBar;
}
