/*
 * Holds the @ViewCallback hook that the poster fragment's notifyClickItem forwards to, passing
 * itself and the click callback.
 */
package com.cv.media.m.home.home_subs.poster;

import com.cv.media.lib.anotation.ViewCallback;
import com.cv.media.lib.common_utils.callback.Callback;

public final class PosterHomeSubPageCallbacks {

    @ViewCallback
    public static void dispatchClickItem(PosterHomeSubPageView SELF$, Callback r) {

    }
}
