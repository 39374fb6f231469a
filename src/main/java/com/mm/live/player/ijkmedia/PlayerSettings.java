package com.mm.live.player.ijkmedia;

/**
 * Player settings that also name the player core in reports.
 */
public interface PlayerSettings extends IjkMediaPlayerSettings {
    /**
     * The core as reported in metrics; the same number as the player type.
     */
    int getPlayerId();
}
