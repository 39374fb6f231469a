/*
 * Selects which PlayInfo image list BackdropController shows.
 */
package com.cv.media.m.player.backdrop;

public enum BackdropType {
    PLAY_BACKDROP, PLAY_PAUSE_AD_BACKDROP;
}
