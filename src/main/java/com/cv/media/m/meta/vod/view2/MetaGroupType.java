/*
 * Layouts for a shown list; presenters set UNDEFINED before a list's first page.
 */
package com.cv.media.m.meta.vod.view2;

public enum MetaGroupType {
    NORMAL,
    PACKAGE,
    UNDEFINED,
}
