/*
 * Component contract that fills a HistoryFragment's injected dependencies in one call.
 */
package com.cv.media.profile.fragment;

public interface HistoryFragmentInjector {
    void inject(HistoryFragment fragment);
}
