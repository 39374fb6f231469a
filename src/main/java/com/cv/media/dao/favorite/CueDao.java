/*
 * Abstract contract for cue records: list insert, lookup by three long keys, a LiveData stream per
 * path id, and deletes by id or of every row.
 */
package com.cv.media.dao.favorite;

import androidx.lifecycle.LiveData;

import com.cv.media.dao.model.CueInfo;

import java.util.List;

public abstract class CueDao {
    public abstract void deleteAll();

    public abstract void insertList(List<CueInfo> cues);

    public abstract LiveData<List<CueInfo>> observeById(long pathId);

    public abstract CueInfo findOne(long pathId, long filePath, long cuePath);

    public abstract void deleteById(long itemId);
}
