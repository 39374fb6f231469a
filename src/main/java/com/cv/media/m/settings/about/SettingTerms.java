/*
 * Shows the terms of use page in the shared settings web view. getUrl appends the terms path
 * resource to the first built-in base URL, logs the result and hands it to the base class to load.
 * After the base setup, the web view gets the same background drawable as the privacy page. Pause
 * and resume are only logged.
 */
package com.cv.media.m.settings.about;

import android.webkit.WebView;

import com.cv.media.lib.settings.DrawableIds;
import com.cv.media.lib.settings.SettingsStringResources;
import com.cv.media.m.settings.fragment.SettingWebViewFragment;

import app.log.Logger;

public class SettingTerms extends SettingWebViewFragment {
    private static final String TAG6 = SettingTerms.class.getSimpleName();

    @Override
    protected String getUrl() {
        Logger.info(TAG6, ">>>>>Url>>>" + getTermsUrl());
        return getTermsUrl();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG6, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG6, "onResume");
    }

    @Override
    protected void onWebViewCreated(WebView webView) {
        super.onWebViewCreated(webView);
        // Applied after the super call, so it comes after anything the base class set on the view.
        webView.setBackgroundResource(DrawableIds.settings_bg_webview1);
    }

    // The base URLs are comma-separated; only the first one is used.
    public String getTermsUrl(){
        String cUrls[]="http://info.media-one.example:2052,http://info.media-two.example:2052".split(",");
        if(cUrls!=null && cUrls.length>0) {
            // getResources requires an attached fragment, just as getString does on the help page.
            return cUrls[0] + getResources().getString(SettingsStringResources.settings_terms_of_use_url);
        }
        return null;

    }
}
