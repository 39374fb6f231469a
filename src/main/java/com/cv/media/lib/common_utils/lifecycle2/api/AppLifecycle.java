package com.cv.media.lib.common_utils.lifecycle2.api;

import f.a.k_2;

public interface AppLifecycle
{
    void reset();

    String getCurrentPage();

    k_2<AppState> observeState();

    boolean isForeground();

    /**
     * Declaration order gives Background ordinal 0 and Foreground ordinal 1.
     */
    enum AppState
    {
        Background, Foreground
    }
}
