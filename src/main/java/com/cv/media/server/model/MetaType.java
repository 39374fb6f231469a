/*
 * Constants are matched by name, so each, VIDOE_TYPE_END included, keeps its exact spelling.
 */
package com.cv.media.server.model;

/**
 * Kind of a metadata item; the server sends the constant name. VIDOE_TYPE_END closes the video
 * kinds.
 */
public enum MetaType {
    MOVIE, SERIES, SEASON, EPISODE, VIDEO, SHORT, DOCUMENTARY, TV_SPECIAL, PLAYLIST, PERSON,
    SEARCH_LIST, UNKNOWN, VIDOE_TYPE_END
}
