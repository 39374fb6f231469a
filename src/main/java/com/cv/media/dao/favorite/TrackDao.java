/*
 * Abstract data access for HistoryAlbum rows, with the same shape as FileDao: varargs and list
 * inserts, a count over type and version, reads of every row for an item, a lookup by item and
 * time, a latest-entry query, LiveData observation and deletes.
 */
package com.cv.media.dao.favorite;

import androidx.lifecycle.LiveData;

import com.cv.media.dao.model.HistoryAlbum;

import java.util.List;

public abstract class TrackDao {
    public abstract void deleteAll();

    public abstract void insertAll(HistoryAlbum... files);

    public abstract void insertList(List<HistoryAlbum> files);

    public abstract int countInRange(long type,long version);

    public abstract List<HistoryAlbum> findAllById(long itemId);

    public abstract HistoryAlbum findOne(long itemId,long time);

    public abstract void deleteById(long type);

    public abstract HistoryAlbum findLatest(long itemId, long noUse);

    public abstract LiveData<List<HistoryAlbum>> observeById(long itemId);
}
