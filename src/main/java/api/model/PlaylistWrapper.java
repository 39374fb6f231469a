/*
 * Holds the same three values as PlaylistContainer, a ShowSection, a MetaItem list and an Integer
 * status, but extends nothing and is not marked Serializable.
 */
package api.model;

import com.cv.media.server.model.MetaItem;

import java.util.ArrayList;
import java.util.List;

public class PlaylistWrapper {

    private ShowSection playlist = new ShowSection();

    private List<MetaItem> metas = new ArrayList<>();

    /**
     * An Integer, so null means no status was given. Unboxing a null status into an int throws
     * NullPointerException.
     */
    private Integer playlistStatus;

    public List<MetaItem> getMetas() {
        return metas;
    }

    public ShowSection getPlaylist() {
        return playlist;
    }

    public Integer getPlaylistStatus() {
        return playlistStatus;
    }

    public void setMetas(List<MetaItem> metas) {
        this.metas = metas;
    }

    public void setPlaylist(ShowSection playlist) {
        this.playlist = playlist;
    }

    public void setPlaylistStatus(Integer playlistStatus) {
        this.playlistStatus = playlistStatus;
    }
}
