/*
 * Single-method callback whose boolean says whether the play flow is running.
 */
package com.cv.media.m.player.play.listener;

/**
 * Told when the play flow stops (false) or runs again (true).
 */
public interface PlayFlowListener {

    void onFlowChanged(boolean running);
}
