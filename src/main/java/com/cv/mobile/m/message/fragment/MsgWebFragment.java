/*
 * Shows a message in a web view. A body of message type 1 is loaded as a URL, and any other type
 * is loaded as inline HTML. showDetail also extracts a discountCode query parameter from the body.
 * After each page finishes, the web client passes that code to the page's replaceCode JavaScript
 * function. Certificate errors cancel loading.
 */
package com.cv.mobile.m.message.fragment;

import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cv.mobile.m.message.view.Html5WebView;

import core.shared.mobile.data.message.model.MessageDetail;
import core.shared.mobile.module.message.R;

public class MsgWebFragment extends MsgDetailFragment {
    public Html5WebView webView;
    /**
     * Written by showDetail before the page loads and read in onPageFinished. It keeps an earlier
     * value if a later body has no code.
     */
    public String discountCode;

    @Override
    public int getContentLayoutId() {
        return R.layout.message_fragment_web;
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void initViews() {
        // JavaScript must be enabled for the replaceCode call in onPageFinished to run.
        webView = findView(R.id.webview);
        //设置Web视图
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        //其他细节操作
        webView.getSettings().setBuiltInZoomControls(true); //设置缩放按钮
        webView.getSettings().setDisplayZoomControls(false); //隐藏缩放按钮
        webView.getSettings().setLoadWithOverviewMode(true); // 设置页面全屏显示
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 自适应屏幕
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置不使用缓存，只从网络获取数据。
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, including pages reached through links, as long
                // as a code is set.
                if (!TextUtils.isEmpty(discountCode)) {
                    // 转义后再拼进脚本
                    String code = discountCode.replace("\\", "\\\\").replace("'", "\\'");
                    String url2Load = "javascript:replaceCode('" + code + " ')";
                    view.loadUrl(url2Load);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); //证书错误时终止加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

    }

    @Override
    public void showDetail(String date, MessageDetail messageDetail) {
        if (messageDetail == null) {
            return;
        }

        String content = messageDetail.getMsgBody();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // 从链接参数中取出 discountCode
        String[] msgBodyArrays = content.split("\\?");
        if (msgBodyArrays.length > 1) {
            String[] arrays_2 = msgBodyArrays[1].split("\\&");
            for (int i = 0; i < arrays_2.length; i++) {
                if (arrays_2[i].contains("discountCode")) {
                    String[] k = arrays_2[i].split("\\=");
                    if (k.length > 1) {
                        discountCode = k[1];
                    }
                }
            }
        }

        // Type 1 treats the whole body, query string included, as the address to load.
        if (messageDetail.getMsgType().intValue() == 1) {
            webView.loadUrl(content);
        } else {
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            // The body is rendered as UTF-8 HTML with no base URL. The viewport settings are
            // applied again before loading.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }
}
