/*
 * Holds only the callback type; a parser reports each finished playlist once through onParsed,
 * together with its raw text.
 */
package media.core.app.player.stream.hls;

import media.core.app.player.stream.hls.model.PlaylistInfo;

/**
 * Holder of the playlist parse callback.
 */
public class GroupCache {

    /** Gets the parsed playlist and the remote playlist text (null for a local file). */
    public interface ParseCallback {
        void onParsed(PlaylistInfo playlistInfo, String m3u8Content);
    }
}
