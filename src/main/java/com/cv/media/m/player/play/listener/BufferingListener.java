/*
 * Buffering callbacks from the VOD player: onResume when playback continues, and onBufferingEnd
 * once a buffering period ends, with its seek flag and timings.
 */
package com.cv.media.m.player.play.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Buffering of the VOD player: resumed playback and the end of one buffering spell with its
 * timings (ms).
 */
public interface BufferingListener {

    void onResume(IMediaPlayer player);

    void onBufferingEnd(IMediaPlayer player, boolean seekBuffering, long bufferingStartTime, long bufferDuration,
                        long firstBufferDuration, long seekToBufferTime, long bufferPosition);
}
