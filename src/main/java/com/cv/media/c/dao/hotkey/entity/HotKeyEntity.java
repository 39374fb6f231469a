/*
 * Read-only holder of one hot-search entry. Nothing here sets the fields, so unset ones stay null
 * or 0.
 */
package com.cv.media.c.dao.hotkey.entity;

import java.io.Serializable;

/**
 * One hot search keyword: the keyword, its type and the link it opens.
 */
public class HotKeyEntity implements Serializable {
    private String keyword;
    private int type;
    private String url;

    public String getKeyword() {
        return keyword;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
