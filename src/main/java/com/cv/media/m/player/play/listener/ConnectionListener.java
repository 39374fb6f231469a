/*
 * Callback told the kind of the current network; ConnectionChangeReceiver computes the value it
 * receives.
 */
package com.cv.media.m.player.play.listener;

/**
 * The kind of network the device is on changed.
 */
public interface ConnectionListener {

    /**
     * Kind of the active network, NONE when there is none.
     */
    enum PlayerErrorInfo {
        NONE,
        WIFI,
        MOBILE,
        ETHERNET,
        OTHER
    }

    void onConnectionChanged(PlayerErrorInfo info);
}
