package com.mm.droid.livetv.osd;

/**
 * Callbacks for on-screen display show, hide and switch events.
 */
public interface OsdListener {
    void onShow();

    void onHide();

    void onSwitch();
}
