/*
 * Shows the help page in the shared settings web view. The base class asks getUrl for the address
 * to load, and getUrl appends the help path string resource to the first built-in base URL,
 * logging the result on the way. Pause and resume are only logged, and the web view keeps the base
 * class setup unchanged.
 */
package com.cv.media.m.settings.about;

import android.webkit.WebView;

import com.cv.media.lib.settings.SettingsStringResources;
import com.cv.media.m.settings.fragment.SettingWebViewFragment;

import app.log.Logger;

public class SettingHelp extends SettingWebViewFragment {
    private static final String TAG4 = SettingHelp.class.getSimpleName();

    @Override
    protected String getUrl() {
        // getHelpUrl runs twice here, once for the log line and once for the return value; both
        // calls build the same string.
        Logger.info(TAG4, ">>>>>Url>>>" + getHelpUrl());
        return getHelpUrl();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG4, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG4, "onResume");
    }

    @Override
    protected void onWebViewCreated(WebView webView) {
        super.onWebViewCreated(webView);
    }

    // The base URLs are comma-separated; only the first one is used.
    public String getHelpUrl(){
        String cUrls[]= "http://info.media-one.example:2052,http://info.media-two.example:2052".split(",");
        if(cUrls!=null && cUrls.length>0) {
            // Fragment.getString reads the fragment's resources, so this needs the fragment to be
            // attached to a context when the URL is requested.
            return cUrls[0] + getString(SettingsStringResources.m_settings_help_url);
        }
        return null;
    }
}
