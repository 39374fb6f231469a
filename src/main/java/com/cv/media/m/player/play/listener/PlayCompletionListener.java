/*
 * Callback when playback ends, given both the player and the PlayInfo that finished.
 */
package com.cv.media.m.player.play.listener;

import com.cv.media.server.model.PlayInfo;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The player reached the end of the given item.
 */
public interface PlayCompletionListener {

    void onCompletion(IMediaPlayer mediaPlayer, PlayInfo playInfo);
}
