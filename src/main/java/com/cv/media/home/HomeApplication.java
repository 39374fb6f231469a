/*
 * Installs the home presenter mapping through release(), which attachBaseContext calls before the
 * base context is attached, so this happens before onCreate runs the inherited startup.
 */
package com.cv.media.home;

import android.content.Context;

import com.cv.media.lib.mvx.mvp.HomePresenterMapping;
import com.cv.media.lib.mvx.mvp.PresenterMappings;
import com.cv.media.lib.mvx.mvp.Releasable;

public class HomeApplication extends BaseHomeApplication implements Releasable {


    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void release() {
        PresenterMappings.install(new HomePresenterMapping());

    }

    @Override
    protected void attachBaseContext(final Context context) {
        release();
        super.attachBaseContext(context);
    }

    /**
     * The body is empty, so calling this method has no effect.
     */
    public void notifyReady() {

    }
}
