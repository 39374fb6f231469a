/*
 * Callback fired after a seek, with the item, its duration and the position reached.
 */
package com.cv.media.m.player.play.listener;

import com.cv.media.server.model.PlayInfo;

/**
 * A seek of the item finished at currentPosition (ms).
 */
public interface SeekCompleteListener {

    void onSeekComplete(PlayInfo playInfo, long duration, long currentPosition);
}
