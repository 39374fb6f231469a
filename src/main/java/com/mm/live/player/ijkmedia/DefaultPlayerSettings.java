/*
 * Fixed answers that IjkVideoView uses until setSettings replaces them.
 */
package com.mm.live.player.ijkmedia;

/**
 * Default catch-up player settings: the ijk core with MediaCodec, retried 3 times.
 */
public class DefaultPlayerSettings implements PlayerSettings {

    @Override
    public int getPlayerType() {
        return IjkVideoView.PLAYER_IJK;
    }

    @Override
    public int getRetryCount() {
        return 3;
    }

    @Override
    public boolean isUsingMediaCodec() {
        return true;
    }

    @Override
    public int getPlayerId() {
        // The id follows getPlayerType, so a subclass that overrides the type changes both.
        return getPlayerType();
    }
}
