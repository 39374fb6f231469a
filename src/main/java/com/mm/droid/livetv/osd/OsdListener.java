package com.mm.droid.livetv.osd;

/**
 * Callbacks of the recharge screens opened from the on-screen display: the user chose to exit,
 * or the account changed (recharged or switched) so the caller should refresh.
 */
public interface OsdListener {
    void onExit();

    void onSwitch();
}
