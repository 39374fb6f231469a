/*
 * Shows the terms statement in a WebView and lets the user accept it or ask to exit. onCreateView
 * inflates the layout and caches the web view and both buttons. onActivityCreated runs after that
 * and calls initWebView, which configures the page, loads the language-specific terms page and
 * wires the buttons. Accepting clears the stored need-statement flag and leaves through
 * ScreenSaverActivity.exitToHome; cancelling opens that activity's exit dialog.
 */
package com.cv.media.m.settings.screensaver;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cv.media.lib.common_utils.system.VendorUtils;
import com.cv.media.lib.settings.ResourceIds;
import com.cv.media.lib.settings.ViewIds;

import core.common.base.config.store.prefs.AppPrefs;
import app.toast.ToastUtils;
import org.apache.commons.lang3.StringUtils;

public class SafeStatementFragment extends Fragment {
    private View okButton, cancelButton;
    private WebView webView;

    /**
     * Builds the address from the first entry of a comma-separated host list plus a path chosen by
     * the device language, compared ignoring case. For example, a language of "PT" selects
     * pt.html, and any language other than es or pt falls back to en.html.
     */
    public static String getTermsUrl() {
        String httpUrl = "http://terms.example:2052,http://terms-backup.example:2052";
        String[] urls = httpUrl.split(",");
        String indexUrl = null;
        if (urls != null && urls.length > 0) {
            indexUrl = urls[0];
            String lang = VendorUtils.getLanguage();
            if (StringUtils.equalsIgnoreCase("es", lang)) {
                indexUrl += "/webconfig/media_box/terms_and_conditions/es.html";
            } else if (StringUtils.equalsIgnoreCase("pt", lang)) {
                indexUrl += "/webconfig/media_box/terms_and_conditions/pt.html";
            } else {
                indexUrl += "/webconfig/media_box/terms_and_conditions/en.html";
            }
        }
        return indexUrl;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWebView(); // init webview
    }

    // enter home
    public void enterHome() {
        // The flag is cleared before navigating. The statement therefore counts as accepted even
        // if the host is not ScreenSaverActivity and no navigation happens.
        AppPrefs.getInstance().clearNeedStatement();
        try {
            if (getActivity() instanceof ScreenSaverActivity) {
                ((ScreenSaverActivity) getActivity()).exitToHome();
            }
        } catch (Exception e) {
            // An exception while leaving is caught and reported as a short toast instead of ending
            // the app.
            ToastUtils.showText(getContext(),"can not enter");
        }
    }

    // init view
    public void initWebView() {
        // Right and left presses inside the page move focus to the OK and cancel buttons, so
        // remote users can leave the web content.
        webView.setNextFocusRightId(ViewIds.settings_btn_ok);
        webView.setNextFocusLeftId(ViewIds.settings_btn_cancel);

        if (webView == null) {
            return;
        }
        webView.getSettings().setAppCacheEnabled(false);// 不启用缓存的
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                    WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page is never shown over a
                // connection that failed validation.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this same WebView instead of another app; returning true marks the
                // navigation as handled.
                view.loadUrl(url);
                return true;
            }
        });

        webView.loadUrl(getTermsUrl());// Load the statement web page of the server
        // A color of 0 is fully transparent, so the layout behind shows through the page.
        webView.setBackgroundColor(0);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterHome();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        // The activity's picture pager is hidden while the statement is on screen. viewPager is
        // reachable here because both classes share a package.
        if (getActivity() instanceof ScreenSaverActivity
                && ((ScreenSaverActivity) getActivity()).viewPager != null) {
            ((ScreenSaverActivity) getActivity()).viewPager.setVisibility(View.INVISIBLE);
        }
        // Initial focus on OK means a single confirm press accepts the statement.
        okButton.requestFocus();
    }

    // Cancel asks the user whether to exit
    public void showExitDialog() {
        if (getActivity() instanceof ScreenSaverActivity) {
            ((ScreenSaverActivity) getActivity()).showExitDialog(getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIds.settings_fragment_safe_statement, container,
                false);
        // initWebView needs these references, so it has to run after this method.
        webView = (WebView) rootView.findViewById(ViewIds.statement_view);
        okButton = (View) rootView.findViewById(ViewIds.settings_btn_ok);
        cancelButton = (View) rootView.findViewById(ViewIds.settings_btn_cancel);
        return rootView;
    }
}
