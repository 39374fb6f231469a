/*
 * Loads a native library through System.loadLibrary.
 */
package com.cv.media.lib.common_utils.loader;

import android.content.Context;

/**
 * Loads the app's native libraries by their short name (without "lib" and ".so").
 */
public class LibLoader {

    public static void load(Context context, String libName) {
        // Name "foo" loads libfoo.so; failure throws UnsatisfiedLinkError.
        System.loadLibrary(libName);
    }
}
