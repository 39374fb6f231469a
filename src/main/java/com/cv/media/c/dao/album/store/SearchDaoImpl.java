/*
 * Returns the shared immutable empty list, so callers must not add to it.
 */
package com.cv.media.c.dao.album.store;

import java.util.Collections;
import java.util.List;

/**
 * Generated side of SearchDao; the Message table needs no type converters.
 */
public final class SearchDaoImpl extends SearchDao {
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
