/*
 * Play screen that keeps at most one instance playing. A static weak reference tracks the screen
 * now on, and prepareLaunch finishes that screen before a new launch. onCreate records the new
 * screen and pushes it on ActivityStack. Report button presses go from the player controller to
 * the callback the presenter registers.
 */
package com.cv.media.m.player.play.ui;

import android.os.Bundle;

import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.m.player.cloud2.ActivityStack;

import java.lang.ref.WeakReference;

/**
 * The VOD play screen started by PlayServiceImpl.startPlay and by PlayPresenter for the next
 * episode; the playback itself is BasePlayActivity's.
 */
public class PlayActivity extends BasePlayActivity implements PlayView {

    /** The play screen now on, so a new launch can close it first. */
    private static WeakReference<PlayActivity> current = new WeakReference<>(null);

    /**
     * Set by the presenter through notifyOnReportListener. It is null until then, so presses made
     * before that are dropped.
     */
    Callback<Boolean> reportCallback;

    /**
     * Called before a new play screen is started from outside: a play screen still open is
     * finished, so only the new one plays.
     */
    public static void prepareLaunch() {
        PlayActivity running = current.get();
        if (running != null && !running.isFinishing()) {
            running.finish();
        }
        // Cleared here as well, so a screen that is already finishing is never returned again.
        current = new WeakReference<>(null);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        current = new WeakReference<>(this);
        // the next-episode paths act for the screen on top of the stack: this one while it plays
        ActivityStack.getInstance().push(this);
        // the controller's report button asks the presenter for the problem-report dialog
        this.mediaPlayer.setOnReportListener(show -> {
            if (null != reportCallback) {
                reportCallback.invoke(show);
            }
        });
    }

    @Override
    public void notifyOnReportListener(Callback<Boolean> callback) {
        this.reportCallback = callback;
    }

    @Override
    protected void onDestroy() {
        // finish is asynchronous, so the old screen's onDestroy can run after the new screen's
        // onCreate has stored itself. Clearing the reference without this check would drop the new
        // screen.
        if (current.get() == this) {
            current = new WeakReference<>(null);
        }
        super.onDestroy();
    }
}
