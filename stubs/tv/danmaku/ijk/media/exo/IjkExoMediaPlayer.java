/*
 * Stand-in for tv.danmaku.ijk.media.exo.IjkExoMediaPlayer of ijkplayer's exo module (bilibili),
 * which no registry serves. Playback is the StandInMediaPlayer state machine; it does not start
 * by itself once prepared.
 */
package tv.danmaku.ijk.media.exo;

import android.content.Context;

import tv.danmaku.ijk.media.player.StandInMediaPlayer;

public class IjkExoMediaPlayer extends StandInMediaPlayer {
    /**
     * The context is ignored here, unlike ijkplayer's, which keeps it.
     */
    public IjkExoMediaPlayer(Context context) {
    }
}
