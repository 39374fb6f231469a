/*
 * Single callback with the switch's new state, where true means on.
 */
package com.cv.media.m.player.play.listener;

/**
 * The auto-play-next switch of the episode dialog was turned on or off.
 */
public interface SubtitleSwitchListener {

    void onAutoPlayChanged(boolean enable);
}
