/*
 * Component contract that fills a FavoriteFragment's injected dependencies in one call.
 */
package com.cv.media.profile.fragment;

public interface FavoriteFragmentInjector {
    void inject(FavoriteFragment fragment);
}
