/*
 * Abstract Room database base; the generated subclass supplies the cachemodel schema.
 */
package com.mm.droid.cache.data.database;

import androidx.room.RoomDatabase;

public abstract class CacheDatabase extends RoomDatabase {
}
