/*
 * Abstract data access for FavoriteAlbum rows: varargs and list inserts, a count over type and
 * version, paged reads by skip and limit, LiveData observation, lookup by three keys, and deletes.
 */
package com.cv.media.dao.favorite;

import androidx.lifecycle.LiveData;

import com.cv.media.dao.model.FavoriteAlbum;

import java.util.List;

public abstract class FileDao {
    public abstract void deleteAll();

    public abstract void insertAll(FavoriteAlbum... files);

    public abstract void insertList(List<FavoriteAlbum> files);

    public abstract int countInRange(long type,long version);

    public abstract List<FavoriteAlbum> findPage(long skip, int limit);

    public abstract LiveData<List<FavoriteAlbum>> observeById(long itemId);

    public abstract FavoriteAlbum findByKey(long itemId,long hashId, long type);

    public abstract void deleteById(long type);
}
