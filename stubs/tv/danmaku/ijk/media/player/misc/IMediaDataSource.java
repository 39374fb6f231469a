/*
 * Stand-in for tv.danmaku.ijk.media.player.misc.IMediaDataSource of ijkplayer (bilibili), which
 * no registry serves: a random-access byte source the player reads media from.
 */
package tv.danmaku.ijk.media.player.misc;

import java.io.IOException;

/**
 * Reads address bytes by absolute position, not a running stream.
 */
public interface IMediaDataSource {
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
