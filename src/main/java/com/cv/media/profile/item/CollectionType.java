/*
 * Names the four kinds of profile collection: history, favorite, watchlist and cache.
 */
package com.cv.media.profile.item;

public enum CollectionType {
  HISTORY, FAVORITE, WATCHLIST,CACHE
}
