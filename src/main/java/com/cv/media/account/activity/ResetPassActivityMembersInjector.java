/*
 * Static setters that place injected objects into ResetPassActivity's package-visible fields, one
 * field per method.
 */
package com.cv.media.account.activity;

import com.cv.media.account.login.HighlightContent;
import com.cv.media.m.account.adapter.AreaCodeAdapter;

public final class ResetPassActivityMembersInjector {
    /**
     * Sets the area-code adapter field, areaAdapter.
     */
    public static void injectAreaAdapter(ResetPassActivity activity,
                                         AreaCodeAdapter adapter) {
        activity.areaAdapter = adapter;
    }

    /**
     * Sets the highlight content kept in the resetTip field.
     */
    public static void injectTip(ResetPassActivity activity, HighlightContent tip) {
        activity.resetTip = tip;
    }
}
