/*
 * Single shared holder of the active cache policy: callers read the limit and the two switches
 * through it, and selectStrategy swaps the policy while the app runs. The instance comes from the
 * LazyValue holder's createValue, and the private constructor keeps other classes from making
 * their own.
 */
package com.cv.media.c.profile.cache;

import com.cv.media.lib.common_utils.singleton.LazyValue;

public class ProfileCache {

    private static final LazyValue<ProfileCache> holder = new LazyValue<ProfileCache>() {
        @Override
        protected ProfileCache createValue() {
            return new ProfileCache();
        }
    };

    public static ProfileCache getInstance() {
        return holder.get();
    }

    private ProfileCache() {
    }

    /**
     * Starts as the Mfc policy, so until selectStrategy picks Hot, preload reads false and
     * ProfileRepository uses the v2 paths.
     */
    CacheStrategy strategy = new MfcCacheStrategy();
    public int getLimit() {
        return strategy.getLimit();
    }
    public boolean isPreloadEnabled() {
        return strategy.isPreloadEnabled();
    }
    public boolean isStreamingEnabled() {
        return strategy.isStreamingEnabled();
    }
    /**
     * "hot" is checked first, so "hot-mfc" selects Hot; a string holding neither word keeps the
     * current policy, and a null config throws NullPointerException.
     */
    public void selectStrategy(String config) {
        if (config.contains("hot"))
            strategy = new HotCacheStrategy();
        else if (config.contains("mfc"))
            strategy = new MfcCacheStrategy();
    }
}
