package com.cv.media.c.dao.album.store;

/**
 * DAO of the Message table of PublicDatabase; the database lists it only for its type
 * converters and hands out no instance of it.
 */
public abstract class SearchDao {
}
