/*
 * Stand-in for tv.danmaku.ijk.media.player.IjkLibLoader of ijkplayer (bilibili), which no
 * registry serves: the hook that loads the player's native libraries.
 */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
