/*
 * Wraps WebView so that every navigation stays inside this view and the back key walks the page
 * history before the host sees it. The constructor turns on JavaScript, DOM storage and file
 * access, disables the cache and installs a client that loads each requested URL in place and
 * cancels any page with an SSL error. requestHistoryClear sets a one-shot flag that the next
 * history update consumes to wipe the back stack. When no history is left, back-key release is
 * handed to the registered Callback, whose return value decides whether the key is consumed.
 */
package com.cv.media.m.netdisk.view;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BackAwareWebView extends WebView {
    /**
     * One-shot flag: set by requestHistoryClear and reset by the first doUpdateVisitedHistory that
     * sees it, so only one history update clears the stack.
     */
    private boolean clearHistoryOnLoad = false;
    private Callback callBack;

    public BackAwareWebView(Context context) {
        this(context, null);
    }

    public BackAwareWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackAwareWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setDefaultTextEncodingName("UTF-8");

        this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.getSettings().setAllowFileAccess(true);
        this.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        this.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (view != null) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (clearHistoryOnLoad) {
                    // The flag is cleared before clearHistory so later page loads keep their
                    // history.
                    clearHistoryOnLoad = false;
                    clearHistory();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load; the page is never shown over a failed
                // SSL handshake.
                handler.cancel();
            }
        });
    }

    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch (Exception e) {
            // 未安装 WebView 时会发生运行时异常，此时只打印异常，其余异常继续抛出
            if (e.getMessage() != null && e.getMessage().contains("Failed to load WebView provider: No WebView installed")) {
                e.printStackTrace();
            } else {
                throw e;
            }
        }
    }

    /**
     * 允许设置一个状态，使得 WebView 在下一次更新访问历史时清空浏览的路径历史。
     * 浏览历史路径记录的清空会破坏返回键的默认行为。业务逻辑中应该根据新的处理需求，对按键事件进行重写。
     */
    public void requestHistoryClear() {
        clearHistoryOnLoad = true;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//Android遥控返回按键
            // With history available, both key down and key up are consumed, but goBack runs only
            // on key up, so one press steps back exactly one page.
            if (canGoBack()) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    goBack();
                }
                return true;
            } else {
                // With no history, only key up goes to the callback and its return value is used;
                // key down, or key up with no callback set, falls through to the default handling.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (callBack != null) {
                        return callBack.onBack();
                    }
                }

            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface Callback {
        boolean onBack();
    }

    public void setCallBack(Callback callBack) {
        this.callBack = callBack;
    }
}
