/*
 * Callback with duration and position only, without the item they belong to.
 */
package com.cv.media.m.player.play.listener;

/**
 * Duration and position of the playback (ms).
 */
public interface PlayTimeListener {

    void onProgress(long duration, long position);
}
