/*
 * Hosts a WebView that shows a guide page whose address arrives through showWebPage. The WebView
 * is created in code and added to the bound root container. configUI creates and configures the
 * view, so a showWebPage call before that, or after creation failed, is dropped by its null check.
 * Links clicked in the page load in the same view, and onDestroy detaches the page client.
 */
package com.cv.media.m.netdisk.ui.guide;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.cv.media.lib.mvx.mvp.MVPBaseFragment;
import com.cv.media.netdisk.ColorRes;
import com.cv.media.netdisk.NetdiskDrawableIds;
import com.cv.media.netdisk.NetdiskLayouts;
import com.cv.media.m.netdisk.contract.MessageView;
import com.cv.media.m.netdisk.databinding.RootFrameBinding;

import app.log.Logger;
import app.toast.ToastUtils;

/** 操作指引 */
public class GuideFragment extends MVPBaseFragment implements MessageView {

    private static final String TAG = GuideFragment.class.getSimpleName();
    private RootFrameBinding binding;
    WebView webView;

    @Override
    public int getLayoutId() {
        return NetdiskLayouts.netdisk_guide;
    }

    @Override
    public void configUI(View rootView) {
        binding = RootFrameBinding.bind(rootView);

        // The WebView is built only while the field is null, so it is created and added to the
        // container once per fragment instance.
        if (webView == null) {
            try {
                webView = new WebView(getContext());
                binding.root.addView(webView);
            } catch (Exception exception) {
                Logger.error(TAG, "create guide web view error!");
            }
        }

        // Reached when the constructor threw: the user sees a toast, and no settings or client are
        // applied.
        if (webView == null) {
            ToastUtils.showTextWithDuration(
                    getContext(), "web view is not available!", NetdiskDrawableIds.toast_err);
            return;
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // LOAD_NO_CACHE makes every load fetch from the network and ignore cached copies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setBackgroundColor(
                ContextCompat.getColor(getContext(), ColorRes.message_center_bg));
        webView.setWebViewClient(
                new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Loading the URL here and returning true keeps navigation inside this
                        // view instead of handing it to another app.
                        view.loadUrl(url);
                        return true;
                    }

                    // 证书校验失败时中止加载
                    @Override
                    public void onReceivedSslError(
                            WebView view, SslErrorHandler handler, SslError error) {
                        handler.cancel();
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Detaching the anonymous client drops the WebView's hold on it, and with it the
            // client's implicit reference to this fragment.
            webView.setWebViewClient(null);
        }
    }

    @Override
    public void showWebPage(String url) {
        // A null url or a missing view makes the call a no-op.
        if (url == null || webView == null) {
            return;
        }
        webView.loadUrl(url);
    }
}
