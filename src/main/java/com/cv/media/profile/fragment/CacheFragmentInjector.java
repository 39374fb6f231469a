/*
 * Component contract that fills a CacheFragment's injected dependencies in one call.
 */
package com.cv.media.profile.fragment;

public interface CacheFragmentInjector {
    void inject(CacheFragment fragment);
}
