package com.mm.droid.livetv.osd;

/**
 * OSD listener that can also be asked to reload its EPG content.
 */
public interface EpgNavigator extends OsdListener {
    void reload();
}
