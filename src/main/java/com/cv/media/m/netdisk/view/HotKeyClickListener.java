/*
 * Receives the hot key entity whose label was clicked in HotKeyLayout.
 */
package com.cv.media.m.netdisk.view;

import com.cv.media.c.dao.hotkey.entity.HotKeyEntity;

public interface HotKeyClickListener {
    void onHotKeyClick(HotKeyEntity entity);
}
