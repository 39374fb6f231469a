/*
 * Bundles a playlist's ShowSection with its list of MetaItem entries and an Integer status code.
 * The section and the list are non-null by default, while the status stays null until set. It has
 * the same shape as PlaylistWrapper, but this class extends BaseModel and is marked Serializable.
 */
package api.model;

import com.cv.media.server.model.MetaItem;

import app.net.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlaylistContainer extends BaseModel implements Serializable {

    private ShowSection playlist = new ShowSection();

    private List<MetaItem> metas = new ArrayList<>();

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
