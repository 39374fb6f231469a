/*
 * Read by IjkVideoView each time it builds a player or handles an error, so changes apply from the
 * next open.
 */
package com.mm.live.player.ijkmedia;

/**
 * How the catch-up player view builds its player: the core (1 android MediaPlayer, 2 ijk,
 * 3 exo), how often a failed open is retried, and whether ijk decodes with MediaCodec.
 */
public interface IjkMediaPlayerSettings {
    int getPlayerType();

    int getRetryCount();

    boolean isUsingMediaCodec();
}
