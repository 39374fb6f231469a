/*
 * Shows a frameless, centered dialog whose body is a WebView that loads a URL passed in the
 * fragment arguments, with an optional title and a button that dismisses it. onCreate picks the
 * style, and onCreateView inflates the layout, configures the WebView, binds the views and then
 * calls initViews to fill them from the arguments. onStart later sizes and centers the window. If
 * building the view throws, a plain text message takes the place of the whole layout.
 */
package com.cv.mobile.c.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;


import e.d.b.b.l.BackgroundRes;
import e.d.b.b.l.ColorRes;
import e.d.b.b.l.DimenRes;
import e.d.b.b.l.IdRes;
import e.d.b.b.l.LayoutRes;
import e.d.b.b.l.StyleRes;
import androidx.core.content.ContextCompat;

public class WebViewDialog extends DialogFragment {

    public WebView webView;
    public TextView titleView;
    public TextView confirmButton;

    /**
     * Must run after onCreateView has assigned webView, titleView and confirmButton. A missing
     * bundle, or a missing or empty title or URL, leaves the layout's own title text and a blank
     * page. The button listener is attached in every case.
     */
    public final void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String title = bundle.getString("KEY_TITLE");
            String url = bundle.getString("KEY_URL");
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (requireDialog() != null) {
            // The window is sized only when requireDialog() is non-null. Width and height come from dimension
            // resources, not from the page content.
            WindowManager.LayoutParams params = requireDialog().getWindow().getAttributes();
            params.width = (int) getContext().getResources().getDimension(DimenRes.c_ui_sm_905);
            params.height = (int) getContext().getResources().getDimension(DimenRes.c_ui_sm_555);
            requireDialog().getWindow().setBackgroundDrawableResource(BackgroundRes.c_ui_bg_common_dialog);
            requireDialog().getWindow().setAttributes(params);
            requireDialog().getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the platform dialog frame, so the look comes from the given style
        // and from the background that onStart sets.
        setStyle(DialogFragment.STYLE_NO_FRAME, StyleRes.CUIAlertDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        try {
            view = inflater.inflate(LayoutRes.c_ui_dialog_webview, container, false);

            webView = view.findViewById(IdRes.webview);
            webView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            webView.setBackgroundResource(ColorRes.c_ui_common_dialog_bg_color);
            // Pages run with JavaScript on, UTF-8 as the fallback text encoding, no cache reads,
            // and mixed-content compatibility mode.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });

            titleView = view.findViewById(IdRes.tv_title);
            confirmButton = view.findViewById(IdRes.btn_ok);
            confirmButton.requestFocus();

            initViews();

        } catch (Exception e) {
            // Any exception while inflating or configuring ends here, for example when the WebView
            // cannot be created. Fields assigned before the failure keep their values, and
            // initViews is not reached.
            e.printStackTrace();
            view = new TextView(getContext());
            ((TextView) view).setText("please install webview first !!!");
        }

        return view;
    }
}
