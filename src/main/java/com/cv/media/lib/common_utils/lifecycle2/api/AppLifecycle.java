/*
 * Contract for app lifecycle state: current page, foreground check, reset, and a
 * Background/Foreground stream.
 */
package com.cv.media.lib.common_utils.lifecycle2.api;

import io.reactivex.Observable;

public interface AppLifecycle
{
    void reset();

    String getCurrentPage();

    Observable<AppState> observeState();

    boolean isForeground();

    enum AppState
    {
        Background, Foreground
    }
}
