/*
 * Search text field that records whether the soft keyboard is shown by watching keys before the
 * input method sees them. A released DPAD center marks it shown and a released BACK marks it
 * hidden.
 */
package com.cv.media.m.meta.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import app.log.Logger;

import com.cv.media.c.ui.edittext.KeySpecialEdittext;

public class SearchEditText extends KeySpecialEdittext {
    private static final String logTag = SearchEditText.class.getSimpleName();
    /**
     * This is only a record: setting it neither shows nor hides the keyboard, and callers may also
     * change it through setSoftKeyboardShow.
     */
    private boolean softKeyboardShown = false;

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSoftKeyboardShown() {
        return softKeyboardShown;
    }

    public void setSoftKeyboardShow(boolean softKeyboardShown) {
        this.softKeyboardShown = softKeyboardShown;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent eventAction) {
        Logger.info(logTag, "onKeyPreIme,keyCode : " + keyCode + ",eventAction : " + eventAction.getAction());
        int eventActionType = eventAction.getAction();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Only ACTION_UP is acted on, so one press-and-release changes the flag once
                // rather than on every repeat.
                if (eventActionType == KeyEvent.ACTION_UP) {
                    if (!isSoftKeyboardShown()) {
                        setSoftKeyboardShow(true);
                    }
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                if (eventActionType == KeyEvent.ACTION_UP) {
                    setSoftKeyboardShow(false);
                }
                break;
        }
        // Every key is still passed to the base class, so this tracking never consumes an event.
        return super.onKeyPreIme(keyCode, eventAction);
    }
}
