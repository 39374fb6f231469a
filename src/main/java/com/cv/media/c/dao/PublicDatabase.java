/*
 * Declares the DAO accessors of a Room database; Room generates the concrete subclass that
 * implements each abstract getter against the same database instance.
 */
package com.cv.media.c.dao;

import androidx.room.RoomDatabase;

import com.cv.media.dao.download.DownloadInfoDao;
import com.cv.media.dao.favorite.CueDao;
import com.cv.media.dao.favorite.FileDao;
import com.cv.media.dao.favorite.SubInfoDao;
import com.cv.media.dao.favorite.TrackDao;
import com.cv.media.core.dao.module.ad.FavoriteDao;

public abstract class PublicDatabase extends RoomDatabase {
    /**
     * Despite its name, this getter returns the DownloadInfoDao.
     */
    public abstract DownloadInfoDao getSearchDao();
    public abstract FileDao getFileDao();
    public abstract TrackDao getTrackDao();
    public abstract FavoriteDao getFavoriteDao();
    public abstract SubInfoDao getSubInfoDao();
    public abstract CueDao getCueDao();
}
