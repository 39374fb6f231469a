/*
 * Maps the host app's login state and screen visits onto ActivityCallback: isReady reports
 * isLoggedIn, and activity start and stop go to onEnter and onExit, so a subclass supplies only
 * the four abstract methods.
 */
package com.mm.droid.livetv.load;

import android.app.Activity;

import java.util.Map;

/**
 * The host app's side of live TV: whether its user is logged in, when a live screen is entered
 * and left, and the live events it wants to hear about.
 */
public abstract class LoadDelegate implements ActivityCallback {

    public abstract boolean isLoggedIn();

    public abstract void onEnter(Activity activity);

    public abstract void onExit(Activity activity);

    @Override
    public abstract void onEvent(String eventName, Map<String, String> params);

    /**
     * Live TV may run once the host's user is logged in.
     */
    @Override
    public boolean isReady() {
        return isLoggedIn();
    }

    @Override
    public void onActivityStart(Activity activity) {
        onEnter(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
        onExit(activity);
    }
}
