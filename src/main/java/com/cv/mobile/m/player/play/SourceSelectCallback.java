/*
 * Holds the VodPlayActivity passed at construction as a resolution-selection listener; no callback
 * logic is defined here.
 */
package com.cv.mobile.m.player.play;

import app.video.mobile.player.vod.source.OnResolutionSelectListener;

public class SourceSelectCallback implements OnResolutionSelectListener {
    public final VodPlayActivity activity;

    public SourceSelectCallback(VodPlayActivity activity) {
        this.activity = activity;
    }
}
