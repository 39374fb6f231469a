/*
 * Adds no fields or methods of its own; every property and accessor comes from MediaItem.
 */
package com.cv.media.dao.model;

public class CueInfo extends MediaItem {
}
