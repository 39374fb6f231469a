/*
 * Every subclass reports itself to LiveLoader: onActivityStart runs after super.onStart, and
 * onActivityStop runs before super.onStop, so both notices arrive while the activity is still
 * started.
 */
package com.mm.droid.livetv.live;

import androidx.fragment.app.FragmentActivity;

import com.mm.droid.livetv.load.LiveLoader;

/**
 * Base of the live screens: tells the host app when a live screen comes to the front and when
 * it leaves, so the host knows live TV is in use.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onStart() {
        super.onStart();
        LiveLoader.getInstance().onActivityStart(this);
    }

    @Override
    protected void onStop() {
        LiveLoader.getInstance().onActivityStop(this);
        super.onStop();
    }
}
