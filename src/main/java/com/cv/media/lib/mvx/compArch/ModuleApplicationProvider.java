/*
 * Supplies the Application subclass HostApplication builds for one module, or null.
 */
package com.cv.media.lib.mvx.compArch;

import android.app.Application;

public interface ModuleApplicationProvider {
    Class<? extends Application> getApplicationClass();
}
