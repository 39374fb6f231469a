package com.cv.media.m.player.state;

/**
 * Playback state enumeration.
 * Represents the current playback state of the media player.
 */
public enum PlaybackState {
    /**
     * Player is playing
     */
    PLAY,
    
    /**
     * Player is paused
     */
    PAUSE,
    
    /**
     * Player is buffering
     */
    BUFFERING,
    
    /**
     * Player is checking network
     */
    NETWORK_CHECKING,
    
    /**
     * Player is in error state
     */
    ERROR,
    
    /**
     * Player is seeking
     */
    SEEKING,
    
    /**
     * Unknown state
     */
    UNKNOWN
}
