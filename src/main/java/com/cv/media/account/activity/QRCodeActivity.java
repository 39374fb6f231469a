/*
 * Shows a web page in a WebView and, after each page finishes loading, passes the view model's
 * current image data to that page by calling its replaceImg JavaScript function. initView installs
 * the WebViewClient and settings before it starts observing the page URL, so JavaScript is already
 * enabled when the first load arrives. Each new value of the URL LiveData loads that URL. onResume
 * asks the view model to refresh, and onDestroy destroys the WebView before the superclass
 * teardown runs.
 */
package com.cv.media.account.activity;

import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Observer;

import com.cv.media.account.BindingVariables;
import com.cv.media.account.LayoutIds;

public class QRCodeActivity extends BaseQRCodeActivity {

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_qrcode;
    }

    @Override
    protected int getVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    protected void initView() {
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The image value is joined into a javascript: URL inside single quotes, with a
                // space before the closing quote; a null value reaches the page as the text "null
                // ".
                binding.webView.loadUrl("javascript:replaceImg('" + viewModel.getImageData().getValue() + " ')");
            }
        });

        binding.webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = binding.webView.getSettings();
        // Needed for the javascript: call made in onPageFinished as well as for the page's own
        // scripts.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // Fixes text scaling at 100 percent so the system font size setting does not change the
        // page layout.
        settings.setTextZoom(100);

        // The observer is bound to this activity's lifecycle, so loads stop once the activity is
        // destroyed.
        viewModel.getPageUrl().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                binding.webView.loadUrl(s);
            }
        });

    }

    @Override
    protected void onDestroy() {
        if (binding.webView != null)
            binding.webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(viewModel != null)
            viewModel.refresh();
    }
}
