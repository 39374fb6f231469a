/*
 * Adds nothing to MediaItem; it is a distinct type with MediaItem's members unchanged.
 */
package com.cv.media.dao.model;

public class FavoriteAlbum extends MediaItem {
}
