/*
 * Static setters that write injected objects into ThirdLoginActivity's package-visible fields: the
 * area-code adapter, the result observer, the highlight content and the account-type adapter. Each
 * method assigns one field and does nothing else, so they can be called in any order. All four
 * must be set before initView runs, because initView reads every one of them.
 */
package com.cv.media.account.activity;

import androidx.lifecycle.Observer;

import com.cv.media.account.login.HighlightContent;
import com.cv.media.account.login.Resource;
import com.cv.media.m.account.adapter.AreaCodeAdapter;
import com.cv.media.m.account.adapter.ThirdTypeSpinnerAdapter;

public final class ThirdLoginActivityMembersInjector {
    /**
     * Sets the adapter that initView gives to the area spinner.
     */
    public static void injectAreaAdapter(ThirdLoginActivity activity,
                                         AreaCodeAdapter adapter) {
        activity.areaAdapter = adapter;
    }

    /**
     * Sets the observer that initView subscribes to the result LiveData.
     */
    public static void injectObserver(ThirdLoginActivity activity,
                                      Observer<Resource> observer) {
        activity.observer = observer;
    }

    /**
     * Sets the highlight content that initView pushes into the view model.
     */
    public static void injectHighlight(ThirdLoginActivity activity,
                                       HighlightContent highlight) {
        activity.highlight = highlight;
    }

    /**
     * Sets the adapter for the account-type spinner, filled from the login entry's supported
     * types.
     */
    public static void injectTypeAdapter(ThirdLoginActivity activity,
                                         ThirdTypeSpinnerAdapter adapter) {
        activity.typeAdapter = adapter;
    }
}
