/*
 * Closes the given activity after the router reports the target page opened.
 */
package com.cv.media.account.activity;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;

/**
 * Navigation callback that finishes the starting activity once the target page has opened.
 */
public class FinishOnArrivalCallback extends NavCallback {
    private final Activity activity;

    public FinishOnArrivalCallback(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only onArrival is overridden, so when the route is lost or interrupted NavCallback's empty
     * handlers run and the activity stays open.
     */
    @Override
    public void onArrival(Postcard postcard) {
        activity.finish();
    }
}
