/*
 * Static setters write injected values straight into MeFragment's package-visible fields, one
 * field per method: userInfo and viewModelFactory.
 */
package com.cv.media.account.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.cv.media.account.login.HighlightContent;

public final class MeFragmentFieldSetter {

    public static void setAccountInfo(MeFragment injectedSelf, HighlightContent accountInfo) {
        injectedSelf.userInfo = accountInfo;
    }

    public static void setViewModelProvider(MeFragment injectedSelf, ViewModelProvider viewModelProvider) {
        injectedSelf.viewModelFactory = viewModelProvider;
    }
}
