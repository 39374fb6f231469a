/*
 * Opens the privacy policy in a WebViewDialog, titled with the localized privacy-policy string,
 * when the highlighted text is clicked.
 */
package com.cv.media.m.account.observer;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.cv.media.account.login.HighlightContent;
import com.cv.media.account.session.AccountManager;
import com.cv.media.ui.dialog.WebViewDialog;
import com.cv.media.account.AccountStringIds;

public class PrivacyPolicyClickListener implements HighlightContent.ClickListener {

    private FragmentActivity activity;
    private String url;

    public PrivacyPolicyClickListener(Context context, String url) {
        // The context must be a FragmentActivity, because the dialog is shown through its support
        // fragment manager; any other context fails this cast.
        activity = (FragmentActivity) context;
        this.url = url;
    }

    @Override
    public void onClick() {
        showWebView(
                activity.getString(AccountStringIds.account_privacy_policy),
                url + AccountManager.getInstance().getPrivacyPolicyUrl()
        );
    }

    private void showWebView(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(WebViewDialog.titleKey, title);
        bundle.putString(WebViewDialog.urlKey, url);
        WebViewDialog.show(activity.getSupportFragmentManager(), bundle);
    }
}
