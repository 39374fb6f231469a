/*
 * Web message screen: configures an Html5WebView, then shows the message body either as a URL
 * (type 1) or as inline HTML. Before loading, the query part of the body is scanned for a
 * discountCode parameter; the value is kept in code and, after every page finish, passed into the
 * page through a JavaScript replaceCode call.
 */
package com.cv.media.m.message.fragment;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cv.media.message.R;
import com.cv.media.m.message.view.Html5WebView;

import org.json.JSONObject;

import app.core.sdk.service.message.model.MessageDetail;

/** Desc: WebView 消息显示界面 */
public class MsgWebFragment extends MsgDetailFragment {
  Html5WebView webView;
  /**
   * Only overwritten when a matching parameter is found, so a value survives later showMessage
   * calls.
   */
  private String code = null;

  /**
   * Splits on & and, for each part containing discountCode, takes the text between the first and
   * second =; the last match wins. Example: a=1&discountCode=X7 sets code to X7.
   */
  private void parseDiscountCode(String temp) {
    String[] args = temp.split("\\&");
    for (int i = 0; i < args.length; i++) {
      if (args[i].contains("discountCode")) {
        String[] splitS = args[i].split("\\=");
        if (splitS.length > 1) {
          code = splitS[1];
        }
      }
    }
  }

  public static MsgWebFragment newInstance(Bundle bundle) {
    MsgWebFragment fragment = new MsgWebFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.message_fragment_web;
  }

  @Override
  protected void initViews() {
    webView = findView(R.id.webview);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setSupportZoom(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    // The mixed-content setting exists only from Lollipop on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    webView.setWebViewClient(
        new WebViewClient() {
          @Override
          public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 对页面上的DOM进行操控
            if (!TextUtils.isEmpty(code)) {
              // JSONObject.quote escapes the code into a JavaScript string literal; a trailing
              // space is appended before quoting.
              view.loadUrl("javascript:replaceCode(" + JSONObject.quote(code + " ") + ")");
            }
          }

          @Override
          public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Pages with certificate errors are not loaded.
            handler.cancel();
          }

          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keeps navigation inside this WebView by loading the target here.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
          }
        });
  }

  @Override
  protected void initListeners() {
  }

  @Override
  public void showMessage(String creatTime, MessageDetail message) {
    if (message == null) {
      return;
    }
    String content = message.getMsgBody();
    if (TextUtils.isEmpty(content)) {
      return;
    }
    // Only the text between the first and second ? is parsed, for either message type.
    String[] temp = content.split("\\?");
    if (temp.length > 1) {
      parseDiscountCode(temp[1]);
    }
    int type = message.getMsgType();
    if (type == 1) {
      webView.loadUrl(content);
    } else {
      webView.getSettings().setUseWideViewPort(true);
      webView.getSettings().setLoadWithOverviewMode(true);
      webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }
  }

  @Override
  public boolean isUserVisible() {
    return true;
  }
}
