/*
 * Static setters that write injected values straight into BindActivity's package-visible fields,
 * one field per method.
 */
package com.cv.media.account.activity;

import com.cv.media.account.login.HighlightContent;
import com.cv.media.m.account.adapter.AreaCodeAdapter;

public final class BindActivityMembersInjector {
    /**
     * Sets the area-code adapter that BindActivity uses for its spinner.
     */
    public static void injectSpinnerAdapter(BindActivity activity,
                                            AreaCodeAdapter adapter) {
        activity.spinnerAdapter = adapter;
    }

    /**
     * Sets the highlight content held in BindActivity's accountTypes field.
     */
    public static void injectAccountTypes(BindActivity activity, HighlightContent content) {
        activity.accountTypes = content;
    }
}
