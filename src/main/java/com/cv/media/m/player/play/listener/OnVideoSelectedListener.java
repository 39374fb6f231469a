/*
 * Callback for a pick in the selection views, given as a play list index.
 */
package com.cv.media.m.player.play.listener;

/**
 * An episode/video picked in the selection views, by its index in the play list.
 */
public interface OnVideoSelectedListener {

    void onVideoSelected(int index);
}
