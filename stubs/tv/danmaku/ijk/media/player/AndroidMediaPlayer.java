/*
 * Stand-in for tv.danmaku.ijk.media.player.AndroidMediaPlayer of ijkplayer (bilibili), which no
 * registry serves (the library's wrapper of android.media.MediaPlayer). Playback is the
 * StandInMediaPlayer state machine; it does not start by itself once prepared.
 */
package tv.danmaku.ijk.media.player;

public class AndroidMediaPlayer extends StandInMediaPlayer {
    /**
     * Wraps no android.media.MediaPlayer, unlike ijkplayer's.
     */
    public AndroidMediaPlayer() {
    }
}
