/*
 * Component contract that fills a WatchListFragment's injected dependencies in one call.
 */
package com.cv.media.profile.fragment;

public interface WatchListFragmentInjector {
    void inject(WatchListFragment fragment);
}
