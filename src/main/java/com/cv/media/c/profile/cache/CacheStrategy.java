/*
 * Describes a caching policy as one numeric limit plus a preload switch and a streaming switch,
 * which ProfileCache reads.
 */
package com.cv.media.c.profile.cache;

interface CacheStrategy {
    int getLimit();
    boolean isPreloadEnabled();
    boolean isStreamingEnabled();
}
