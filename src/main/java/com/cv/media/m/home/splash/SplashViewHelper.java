/*
 * Holds one static notifyView method marked @ViewCallback whose body is empty.
 */
package com.cv.media.m.home.splash;

import com.cv.media.lib.anotation.ViewCallback;
import com.cv.media.lib.common_utils.callback.Callback;

public final class SplashViewHelper {

    @ViewCallback
    public static void notifyView(SplashView view, Callback observer) {
    }
}
