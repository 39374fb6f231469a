/*
 * Shows a web page in a fixed-size dialog fragment with a title and an OK button. Callers use the
 * static show() with a bundle keyed by titleKey and urlKey. onCreate sets the dialog style, and
 * onCreateView inflates and configures the WebView before reading the bundle. onStart sizes and
 * centres the window. If building the view throws, a plain text notice replaces the whole layout.
 */
package com.cv.media.ui.dialog;

import android.os.Build;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.res.layout.ColorResources;
import app.res.cui.common.values.DimenResources;
import com.cv.media.home.DrawableResources;
import app.res.cui.common.values.EngineParams;
import app.res.layout.IdResources;
import app.res.layout.LayoutIds;

public class WebViewDialog extends DialogFragment {
  private static final String TAG = WebViewDialog.class.getSimpleName();
  private WebView webView;
  private TextView titleView;
  private TextView okButton;
  /**
   * Bundle keys read by initViews; callers must put the title and URL under these names.
   */
  public static String titleKey = "KEY_TITLE";
  public static String urlKey = "KEY_URL";

  public WebViewDialog() {}

  /**
   * Runs from onCreateView after the views are looked up, so titleView, webView and okButton are set. An
   * empty or absent title or URL leaves the layout's default in place.
   */
  private void initViews() {
    Bundle bundle = getArguments();

    if (bundle != null) {
      String titleTxt = bundle.getString(titleKey);
      String urlTxt = bundle.getString(urlKey);

      if (!TextUtils.isEmpty(titleTxt)) {
        titleView.setText(titleTxt);
      }

      if (!TextUtils.isEmpty(urlTxt)) {
        webView.loadUrl(urlTxt);
      }
    }

    okButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dismiss();
          }
        });
  }

  /**
   * Any existing dialog with the same tag is removed in the same transaction that adds the new
   * one, so repeated calls leave a single instance.
   */
  public static void show(FragmentManager fm, Bundle bundle) {
    try {
      String dialogTag = TAG;
      Fragment prev = fm.findFragmentByTag(dialogTag);
      FragmentTransaction ft = fm.beginTransaction();
      if (prev != null) {
        ft.remove(prev);
      }
      WebViewDialog dialog = new WebViewDialog();
      dialog.setArguments(bundle);
      dialog.show(ft, dialogTag);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(2, EngineParams.CUIAlertDialogStyle);
  }

  @Override
  public void onStart() {
    super.onStart();
    // getDialog() can be null before the dialog is created, so the window is touched only when it exists.
    if (getDialog() != null) {
      WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
      // Both width and height come from dimension resources, so the page scrolls inside a fixed
      // box rather than resizing the window.
      params.width = (int) getContext().getResources().getDimension(DimenResources.c_ui_sm_905);
      params.height = (int) getContext().getResources().getDimension(DimenResources.c_ui_sm_555);

      getDialog().getWindow().setBackgroundDrawableResource(DrawableResources.c_ui_bg_common_dialog);
      getDialog().getWindow().setAttributes(params);
      getDialog().getWindow().setGravity(Gravity.CENTER);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = null;
    try {
      v = inflater.inflate(LayoutIds.c_ui_dialog_webview, container, false);
      webView = (WebView) v.findViewById(IdResources.webview);
      webView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
      webView.setBackgroundResource(ColorResources.c_ui_common_dialog_bg_color);
      // Pages can run JavaScript, are always fetched fresh rather than from cache, and are decoded
      // as UTF-8 by default.
      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setDefaultTextEncodingName("UTF-8");
      webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
      int version = Build.VERSION.SDK_INT;
      // setMixedContentMode exists only from API 21, so older systems keep their own default for
      // mixed content.
      if (version >= 21) {
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
      }
      webView.setWebViewClient(
          new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
              view.loadUrl(url);
              return true;
            }
          });

      titleView = (TextView) v.findViewById(IdResources.tv_title);
      okButton = (TextView) v.findViewById(IdResources.btn_ok);
      // Focus starts on OK so a single key press can close the dialog.
      okButton.requestFocus();
      initViews();

    } catch (Exception e) {
      e.printStackTrace();
      // Any failure while building the view, such as the WebView being unavailable, falls back to
      // a plain TextView, so the dialog still opens with a notice.
      TextView emptyView = new TextView(getContext());
      v = emptyView;
      emptyView.setText("please install webview first !!!");
    }

    return v;
  }
}
