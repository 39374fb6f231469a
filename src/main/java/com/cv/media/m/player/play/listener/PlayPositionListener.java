/*
 * Callback that reports duration and current position along with the PlayInfo they belong to.
 */
package com.cv.media.m.player.play.listener;

import com.cv.media.server.model.PlayInfo;

/**
 * Play position of the item (ms).
 */
public interface PlayPositionListener {

    void onPositionUpdate(PlayInfo playInfo, long duration, long currentPosition);
}
