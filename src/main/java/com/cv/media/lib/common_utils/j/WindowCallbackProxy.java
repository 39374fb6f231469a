/*
 * Stands in for an activity's window callback so that key events can be checked against digit
 * sequences before the activity sees them. The constructor captures the window's callback at that
 * moment; installCallback puts the proxy on the window, and restoreCallback puts the captured
 * callback back. dispatchKeyEvent shows each event to every checker and then always forwards it,
 * ignoring whether a checker matched, so the sequences never consume keys. The other callback
 * methods forward to the captured callback unchanged.
 */
package com.cv.media.lib.common_utils.j;

import android.app.Activity;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

class WindowCallbackProxy implements Window.Callback {

    Window.Callback original;
    Activity activity;
    final List<MultiKeyChecker> keyChecks = new ArrayList<>();

    public WindowCallbackProxy(Activity activity) {
        this.activity = activity;
        // Captured once; if the window callback is replaced later, the proxy keeps forwarding to
        // this one, and restoreCallback reinstates it.
        this.original = activity.getWindow().getCallback();
    }

    /**
     * Runs the annotated method synchronously on the thread dispatching the key, with no
     * arguments, so the method must take none. An exception from the call, or a parameter
     * mismatch, is printed and swallowed, and dispatch continues.
     */
    private void invokeMethod(final Method m) {
        Runnable run = new Runnable() {
            @Override public void run() {
                try {
                    m.invoke(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        run.run();
    }

    public void addKeyHandler(String key, final Method m) {
        // A key string with a non-digit character throws from the checker constructor, out of this
        // call.
        keyChecks.add(new MultiKeyChecker(true, key, () -> invokeMethod(m)));
    }

    public void restoreCallback() {
        activity.getWindow().setCallback(original);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Motion, touch and trackball events bypass the checkers entirely.
        return original.dispatchGenericMotionEvent(event);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Checkers see both down and up events; only up events advance them.
        for (MultiKeyChecker check : keyChecks) {
            check.onKeyEvent(event);
        }
        return original.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return original.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return original.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return original.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return original.dispatchTrackballEvent(event);
    }

    public void installCallback() {
        // Overwrites whatever callback the window holds now, not just the one captured in the
        // constructor.
        activity.getWindow().setCallback(this);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        original.onActionModeFinished(mode);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        original.onActionModeStarted(mode);
    }

    @Override
    public void onAttachedToWindow() {
        original.onAttachedToWindow();
    }

    @Override
    public void onContentChanged() {
        original.onContentChanged();
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return original.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return original.onCreatePanelView(featureId);
    }

    @Override
    public void onDetachedFromWindow() {
        original.onDetachedFromWindow();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return original.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return original.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        original.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View v, Menu menu) {
        return original.onPreparePanel(featureId, v, menu);
    }

    @Override
    public boolean onSearchRequested() {
        return original.onSearchRequested();
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        original.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        original.onWindowFocusChanged(hasFocus);
    }

    @Override
    public ActionMode onWindowStartingActionMode(android.view.ActionMode.Callback callback) {
        return original.onWindowStartingActionMode(callback);
    }

    @Override
    public boolean onSearchRequested(SearchEvent event) {
        return original.onSearchRequested(event);
    }

    @Override
    public android.view.ActionMode onWindowStartingActionMode(
            android.view.ActionMode.Callback callback, int type) {
        return original.onWindowStartingActionMode(callback, type);
    }
}
