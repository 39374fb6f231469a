/*
 * Opens the terms of use in a WebViewDialog, titled with the localized terms-of-use string, when
 * the highlighted text is clicked.
 */
package com.cv.media.m.account.observer;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.cv.media.account.login.HighlightContent;
import com.cv.media.account.session.AccountManager;
import com.cv.media.ui.dialog.WebViewDialog;
import com.cv.media.account.AccountStringIds;

public class TermsOfUseClickListener implements HighlightContent.ClickListener {

    private FragmentActivity activity;
    private String url;

    public TermsOfUseClickListener(Context context, String url) {
        // The cast requires a FragmentActivity, whose support fragment manager hosts the dialog.
        activity = (FragmentActivity) context;
        this.url = url;
    }

    @Override
    public void onClick() {
        showWebView(
                activity.getString(AccountStringIds.account_terms_of_use),
                url + AccountManager.getInstance().getTermsUrl()
        );
    }

    private void showWebView(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(WebViewDialog.titleKey, title);
        bundle.putString(WebViewDialog.urlKey, url);
        WebViewDialog.show(activity.getSupportFragmentManager(), bundle);
    }
}
