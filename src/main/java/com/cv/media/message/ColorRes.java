/*
 * Collects four colour ids under one class; each field holds the R.color value of the same name,
 * so a removed resource breaks compilation here.
 */
package com.cv.media.message;

/**
 * Ids of the colour resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class ColorRes {

    private ColorRes() {
    }

    public static final int message_content_color = R.color.message_content_color;
    public static final int message_selected_color = R.color.message_selected_color;
    public static final int message_time_color = R.color.message_time_color;
    public static final int message_title_color = R.color.message_title_color;
}
