/*
 * Configures a WebView for HTML5 pages and overlays a thin progress line across its top. initView
 * builds a hidden ProgressLineView, adds it as a child, enables JavaScript, DOM storage, the
 * application cache and database storage in app-private directories, and installs ChromeClient.
 * ChromeClient passes every callback to the default WebChromeClient; only the progress callback
 * does extra work, writing page load progress into the progress line. Because ChromeClient is an
 * inner class, it reads the progressBar field at callback time.
 */
package com.cv.mobile.c.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import e.d.b.b.l.o.ProgressLineView;

public class Html5WebView extends WebView {
    public Context context;

    public Html5WebView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        initView();
        initView();
    }

    public ProgressLineView progressBar;

    public final void initView() {
        progressBar = new ProgressLineView(context);
        // Width -1 is MATCH_PARENT. Height is 4dp rounded to pixels: at density 2.0, 4 * 2.0 + 0.5
        // = 8.5, which truncates to 8 px; at 1.5 it gives 6 px.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, (int) (4 * context.getResources().getDisplayMetrics().density + 0.5F));
        progressBar.setLayoutParams(layoutParams);
        progressBar.setColor(Color.BLUE);
        progressBar.setProgress(10);
        progressBar.setVisibility(GONE);

        addView(progressBar);

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Cached resources are used even when expired, and the network is used only when nothing
        // is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        //设置应用程序缓存存储的缓存位置。
        webSettings.setAppCachePath(context.getApplicationContext().getDir("cache", 0).getPath());
        //setAppCacheMaxSize设置应用程序缓存的最大大小。
        webSettings.setAppCacheMaxSize(5 * 1024 * 1024);// 5MB

        webSettings.setDatabaseEnabled(true);
        // getDir with mode 0 (MODE_PRIVATE) creates the directory if it is missing and keeps it
        // private to the app.
        String dbPath = context.getApplicationContext().getDir("db", 0).getPath();
        webSettings.setDatabasePath(dbPath);

        setWebChromeClient(new ChromeClient());
    }


    /**
     * Apart from onProgressChanged, each override returns or runs the WebChromeClient default
     * unchanged.
     */
    public class ChromeClient extends WebChromeClient {
        public boolean onJsAlert(WebView view,String url,String message,JsResult result) {
            return super.onJsAlert(view, url, message, result);

        }
        //onCloseWindow 窗口关闭调用
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        //onCreateWindow 如果页面想弹窗 开个新窗口的时候,会调用
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            return super.onCreateWindow(view, dialog, userGesture, resultMsg);
        }
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        //js confirm
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        //js prompt 输入型提示框
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        //prgress改变时候调用
        public void onProgressChanged(WebView view, int progress) {
            // At 100 the line is hidden; any lower value is passed to setProgress without changing
            // visibility.
            if (progress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                progressBar.setProgress(progress);
            }
            super.onProgressChanged(view, progress);
        }

        //获取当前页面的title
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }
}
