package com.cv.media.m.player.play.listener;

/**
 * Listener handed to each slide of the backdrop slide show.
 */
public interface SlideListener {
}
