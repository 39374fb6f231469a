/*
 * An empty interface; implementing it adds a type tag and nothing else.
 */
package com.cv.media.core.dao.module.ad;

public interface DaoMarker {}
