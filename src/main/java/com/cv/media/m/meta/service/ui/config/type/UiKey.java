/*
 * Matching is by name, so each constant's spelling is what a server key must equal; renaming one
 * stops that key from being recognised.
 */
package com.cv.media.m.meta.service.ui.config.type;

/**
 * Keys of the UI configs sent by the server. A config's key is matched against these names
 * without regard to case.
 */
public enum UiKey {
    RECOMMEND_HOME,
    MOVIE_HOME,
    TV_HOME,
    DISCOVER_HOME,
    VIDEO_HOME,
    ADULT_HOME,
    LIVE,
    RECENT,
    GENRE,
    YOU_PORN,
    LIBRARY,
    DISCOVERY,
    GROUP,
    PUBLIC,
    SPECIAL,
    YOUNG
}
