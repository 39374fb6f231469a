/*
 * Callback that pairs the PlayInfo with its duration and current position on each progress update.
 */
package com.cv.media.m.player.play.listener;

import com.cv.media.server.model.PlayInfo;

/**
 * Progress of the playback of the item (ms).
 */
public interface PlayProgressListener {

    void onPlayProgress(PlayInfo playInfo, long duration, long currentPosition);
}
