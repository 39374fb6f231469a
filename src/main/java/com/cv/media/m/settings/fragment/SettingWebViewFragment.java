/*
 * Hosts a WebView, built in code inside an inflated LinearLayout, for a settings screen.
 * onCreateView inflates the container and builds the WebView with JavaScript on and caching off.
 * Its client keeps every link inside the view and cancels loads on SSL errors, and then the
 * WebView loads the address from getUrl. Subclasses supply that address through getUrl and can set
 * up the view further in onWebViewCreated; onDestroy destroys it.
 */
package com.cv.media.m.settings.fragment;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.cv.media.lib.settings.ColorIds;
import com.cv.media.lib.settings.DimenIds;
import com.cv.media.lib.settings.ResourceIds;

import app.log.Logger;

public class SettingWebViewFragment extends SettingsPreferenceFragment {
    private static final String TAG = SettingWebViewFragment.class.getSimpleName();
    private WebView webView;
    private LinearLayout container;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        Logger.info(TAG, ">>>onCreate");
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed after the superclass teardown and the field is cleared, so a
        // second onDestroy does nothing.
        super.onDestroy();
        try {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        Logger.info(TAG, ">>>onCreateView");

        // Inflated without attaching, since the framework adds the returned view to the parent
        // itself; the cast requires the layout's root to be a LinearLayout.
        this.container = (LinearLayout) inflater.inflate(ResourceIds.settings_fragment_webview, container, false);

        try {
            // A failure while building the WebView is printed, and the container is still
            // returned, so the screen shows without web content.
            initWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.container;
    }

    private void initWebView() {
        // Created with the activity as context, so this must run while the fragment is attached.
        webView = new WebView(getActivity());
        webView.setPadding(0,
                this.getResources().getDimensionPixelSize(DimenIds.c_ui_sm_5),
                0,
                this.getResources().getDimensionPixelSize(DimenIds.c_ui_sm_5));

        webView.setBackgroundResource(ColorIds.transparent);
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        container.addView(webView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // Refuse pages with invalid SSL certificates
            }

            // Each navigation is loaded into this same view, and returning true stops the system
            // from handling the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.info(TAG, "+++++url:" + url);
                view.loadUrl(url);
                return true;
            }
        });

        // The base getUrl returns an empty string; subclasses override it to pick the page.
        String url = getUrl();

        webView.loadUrl(url);

        // Sets a fully transparent color on top of the transparent background resource set
        // earlier.
        webView.setBackgroundColor(0x00000000);

        onWebViewCreated(webView);
    }

    protected String getUrl() {
        return "";
    }

    /**
     * Hook called once the view is configured and loading has begun; the base does nothing.
     */
    protected void onWebViewCreated(WebView webView) {

    }
}
