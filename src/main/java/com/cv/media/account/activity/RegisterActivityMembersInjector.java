/*
 * Static setters that place injected objects into RegisterActivity's package-visible fields, one
 * field per method.
 */
package com.cv.media.account.activity;

import com.cv.media.account.login.HighlightContent;
import com.cv.media.m.account.adapter.AreaCodeAdapter;

public final class RegisterActivityMembersInjector {
    /**
     * Sets the area-code adapter field, areaAdapter.
     */
    public static void injectAreaAdapter(RegisterActivity activity,
                                         AreaCodeAdapter adapter) {
        activity.areaAdapter = adapter;
    }

    /**
     * Sets the highlight content kept in the registerTip field.
     */
    public static void injectTip(RegisterActivity activity, HighlightContent tip) {
        activity.registerTip = tip;
    }
}
