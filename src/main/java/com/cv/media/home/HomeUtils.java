/*
 * Decides whether a freshly loaded list of home groups should replace the one on screen, comparing
 * the two lists position by position.
 */
package com.cv.media.home;

import com.cv.media.c.interfaces.service.vod.UiConfigItem;

import java.util.List;
import java.util.Objects;

/**
 * Helpers of the home module.
 */
public final class HomeUtils {

    private HomeUtils() {
    }

    /**
     * True when the loaded groups differ from the shown ones, by count or by the id, title or
     * layout of a group at the same position.
     */
    public static boolean hasChanged(List<UiConfigItem> shown, List<UiConfigItem> loaded) {
        // A null load means nothing arrived, so the shown groups stay as they are.
        if (loaded == null) {
            return false;
        }
        // A missing shown list or a different count is always a change, e.g. 3 shown and 4 loaded
        // gives true.
        if (shown == null || shown.size() != loaded.size()) {
            return true;
        }
        // With equal counts, items are matched by index, so a reorder counts as a change; every
        // item in both lists must be non-null.
        for (int i = 0; i < shown.size(); i++) {
            UiConfigItem a = shown.get(i);
            UiConfigItem b = loaded.get(i);
            if (!Objects.equals(a.getId(), b.getId())
                    || !Objects.equals(a.getTitle(), b.getTitle())
                    || a.getLayout() != b.getLayout()) {
                return true;
            }
        }
        return false;
    }
}
