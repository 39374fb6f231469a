/*
 * Callback with the measured speed in kbps plus the playback duration and position.
 */
package com.cv.media.m.player.play.listener;

/**
 * Download speed of the stream while playing.
 */
public interface NetworkSpeedListener {

    void onNetworkUpdate(int speedKbps, long duration, long currentPosition);
}
