package com.mm.droid.livetv.osd;

/**
 * OSD listener of the recharge dialog, which can also put the reminder off or report a login.
 */
public interface EpgNavigator extends OsdListener {
    void onRemindLater();

    void onLoginSuccess();
}
