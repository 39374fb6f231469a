/*
 * Receives the source url and the default type, and returns the type to use.
 */
package com.cv.media.c.player;

/**
 * Picks the player for one source: 0 exo, 1 android, 2 ijk.
 */
public interface PlayerTypeProvider {

    int resolvePlayerType(String videoUrl, int defaultPlayerType);
}
