/*
 * Pairs a content id with an ordered map from ids to click callbacks, which addHighLight fills one
 * entry at a time.
 */
package com.cv.media.account.login;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 选择登录方式以及注册时的高亮文字
 */
public class HighlightContent {

    private int contentId;

    /**
     * Insertion order is kept; putting an existing id again replaces its listener but leaves the
     * entry in its first position.
     */
    private LinkedHashMap<Integer, ClickListener> highLight = new LinkedHashMap<>();

    public void addHighLight(int contentId, ClickListener clickListener) {
        highLight.put(contentId, clickListener);
    }

    public int getContentId() {
        return contentId;
    }

    public HashMap<Integer, ClickListener> getHighLight() {
        return highLight;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setHighLight(LinkedHashMap<Integer, ClickListener> highLight) {
        this.highLight = highLight;
    }

    public interface ClickListener {
        void onClick();
    }

}
