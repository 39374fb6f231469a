/*
 * Room database root exposing five DAOs; Room generates the concrete subclass that implements
 * these accessors.
 */
package com.cv.mobile.c.dao;

import androidx.room.RoomDatabase;

import app.common.data.db.dao.AdMessageDao;
import app.common.data.db.dao.DownloadInfoDao;
import app.common.data.db.dao.HistoryAlbumDao;
import app.common.data.db.dao.PlayPositionDao;
import app.common.data.db.dao.SubInfoDao;

public abstract class PublicDatabase extends RoomDatabase {

	/**
	 * Accessor names do not match their return types, so pick each method by the DAO type it
	 * returns.
	 */
	public abstract AdMessageDao getAlbumDao();

	public abstract DownloadInfoDao getCollectionDao();

	public abstract PlayPositionDao getHistoryDao();

	public abstract SubInfoDao getEpisodeDao();

	public abstract HistoryAlbumDao getSettingsDao();
}
