/*
 * Fixed policy with limit 5, preload off and streaming on; ProfileCache starts with it and picks
 * it again for a config containing "mfc" but not "hot".
 */
package com.cv.media.c.profile.cache;

class MfcCacheStrategy implements CacheStrategy {
    @Override
    public int getLimit() {
        return 5;
    }
    @Override
    public boolean isPreloadEnabled() {
        return false;
    }
    @Override
    public boolean isStreamingEnabled() {
        return true;
    }
}
