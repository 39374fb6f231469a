/*
 * Fixed policy with limit 4, preload on and streaming off; ProfileCache switches to it when its
 * config string contains "hot".
 */
package com.cv.media.c.profile.cache;

class HotCacheStrategy implements CacheStrategy {
    @Override
    public int getLimit() {
        return 4;
    }
    @Override
    public boolean isPreloadEnabled() {
        return true;
    }
    @Override
    public boolean isStreamingEnabled() {
        return false;
    }
}
