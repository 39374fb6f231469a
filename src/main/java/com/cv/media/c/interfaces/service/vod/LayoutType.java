/*
 * Lists the fixed layouts a home column can take, as read through UiConfigItem.getLayout.
 */
package com.cv.media.c.interfaces.service.vod;

/**
 * Layout of a home column: B, M and S count big, medium and small pictures; LIST6 is a list of
 * six rows.
 */
public enum LayoutType {
    LAYOUT_1B_PICS, LAYOUT_4B_PICS, LAYOUT_3B_2M_PICS, LAYOUT_2B_5M_PICS, LAYOUT_2B_3M_5S_PICS,
    LAYOUT_LIST6, LAYOUT_LIST_LIST6
}
