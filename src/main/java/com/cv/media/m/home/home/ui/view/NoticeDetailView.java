/*
 * Full-screen overlay that, once shown, draws a 75% opaque black mask and presents one of three
 * contents: centred text, an image loaded with Glide behind a loading dialog, or a web page. The
 * WebView is created lazily on first need. Each show method makes the overlay visible, hides the
 * other content views and takes focus. While visible, the overlay keeps taking focus back and
 * swallows touches. Back, on release, hides it, blanks the page and calls the close listener.
 */
package com.cv.media.m.home.home.ui.view;

import app.loading.LoadingDialogManager;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cv.media.lib.common_utils.misc.DensityUtils;
import com.cv.media.home.ColorRes;

public class NoticeDetailView extends FrameLayout {
    private View maskView;
    private TextView textView;
    private WebView webView;
    private ImageView imageView;

    OnCloseListener closeListener;

    public NoticeDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        maskView = new View(getContext());
        maskView.setBackgroundColor(getResources().getColor(ColorRes.home_black));
        maskView.setAlpha(0.75f);
        addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        textView = new TextView(getContext());
        textView.setTextSize(26f);
        textView.setGravity(Gravity.CENTER);
        // 140dp side padding keeps long text in a central column.
        textView.setPadding(DensityUtils.dpToPx(getContext(), 140), 0, DensityUtils.dpToPx(getContext(), 140), 0);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        imageView = new ImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(imageView, params);

        // Children are offered focus before the overlay itself, so a visible WebView gets key
        // events first.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusableInTouchMode(true);
        setVisibility(View.GONE);
    }

    /**
     * Cleared only when creation fails with a message naming MissingWebViewPackageException. After
     * that, getWebView stops trying and returns null; any other failure leaves it true, so the
     * next call tries again.
     */
    boolean webViewSupported = true;

    private WebView getWebView() {
        if (webViewSupported && webView == null)
            try {
                // Built on the application context and added last, so it sits above the mask, text
                // and image.
                webView = new NoticeWebView(getContext().getApplicationContext());
                webView.setWebViewClient(new WebViewClient());
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                webView.setFocusable(true);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                addView(webView, params);
            } catch (Throwable e) {
                if (e.getMessage() != null) {
                    if (e.getMessage().contains("MissingWebViewPackageException")) {
                        webViewSupported = false;
                    }
                }
            }
        return webView;
    }

    public void hideDetail() {
        setVisibility(View.GONE);
        // getWebView() creates the WebView here if it does not exist yet, and loading about:blank
        // drops the previous page.
        if (getWebView() != null)
            getWebView().loadUrl("about:blank");
        if (closeListener != null)
            closeListener.onClose();
    }

    public void showImage(String url) {
        setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        // Checks the field rather than getWebView(), so showing an image or text never creates a
        // WebView just to hide it.
        if(webView!=null) {
            getWebView().setVisibility(View.GONE);
        }
        textView.setVisibility(View.GONE);
        // The loading dialog is dismissed on a failed load or when a non-null drawable is ready.
        LoadingDialogManager.show(getContext());
        Glide.with(getContext()).load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        //glide 加载失败
                        LoadingDialogManager.dismiss(getContext());
                        return false;//返回true会阻断ImageView的error占位图的显示
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                     DataSource dataSource, boolean isFirstResource) {
                        //glide 加载成功
                        if (resource != null){
                            LoadingDialogManager.dismiss(getContext());
                        }
                        return false;//返回true会阻断target的占位图的显示
                    }
                }).into(imageView);
        requestFocus();
    }

    public void showText(CharSequence text) {
        setVisibility(View.VISIBLE);
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        if(webView!=null) {
            getWebView().setVisibility(View.GONE);
        }
        imageView.setVisibility(View.GONE);
        requestFocus();
    }

    public void showUrl(String url) {
        // Without a WebView, the call does nothing, and the overlay keeps its current content and
        // visibility.
        if (getWebView() != null) {
            setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            getWebView().setVisibility(View.VISIBLE);
            getWebView().clearHistory();
            getWebView().loadUrl(url);
            requestFocus();
        }
    }

    public OnCloseListener getCb() {
        return closeListener;
    }

    public void setCb(OnCloseListener cb) {
        closeListener = cb;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // While the overlay is visible, losing focus is not passed to super; focus is requested
        // back on a later message-loop turn through post.
        if (!gainFocus && getVisibility() == View.VISIBLE) {
            post(this::requestFocus);
            return;
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Both the down and up Back events are consumed so neither reaches the activity; only the
        // up event closes the overlay.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP)
                hideDetail();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the overlay is consumed, so views behind it do not receive it.
        return true;
    }

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * WebView subclass with the same Back handling as the overlay, so Back still closes the
     * overlay while the WebView itself holds focus.
     */
    private static class NoticeWebView extends WebView {
        public NoticeWebView(Context context) {
            super(context);
        }

        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP)
                    ((NoticeDetailView) getParent()).hideDetail();
                return true;
            }
            return super.onKeyPreIme(keyCode, event);
        }

        @Override
        public void setOverScrollMode(int mode) {
            try {
                super.setOverScrollMode(mode);
            } catch (Exception e) {
                // Only an exception whose message reports no installed WebView provider is printed
                // and swallowed; any other is rethrown.
                if (e.getMessage() != null)
                    if (e.getMessage().contains("Failed to load WebView provider: No WebView installed")) {
                        e.printStackTrace();
                        return;
                    }
                throw e;
            }
        }
    }
}
