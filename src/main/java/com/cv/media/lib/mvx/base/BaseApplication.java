/*
 * Plain Application subclass adding no behaviour of its own.
 */
package com.cv.media.lib.mvx.base;

import android.app.Application;

public class BaseApplication extends Application {
}
