/*
 * Single callback for the closing report. The position is an int, while the duration is a long.
 */
package com.cv.media.m.player.play.listener;

/**
 * Reported when the play screen closes: duration and position (ms), and the reason (0 for a
 * normal exit, else the player's error code, with position 0).
 */
public interface PlaybackReportListener {

    void onReport(long duration, int position, int reason);
}
