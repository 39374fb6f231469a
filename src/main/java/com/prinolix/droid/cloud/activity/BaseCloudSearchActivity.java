/*
 * Screen where the user types a link or search words; the input is loaded into a WebView above a
 * list of results. initView sets up the title bar, the RecyclerView with its CloudSearchAdapter
 * and the WebView settings. It also installs listener objects that each receive this activity, and
 * observes three LiveData fields of CloudImportViewModel. submitSearch slides the panels out of
 * view on the first search and loads the URL, and showActivationDialog asks for a code. onKeyDown
 * and onDestroy look after the WebView's history and teardown.
 */
package com.prinolix.droid.cloud.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cv.media.lib.mvx.mvvm.MVVMBaseActivity;
import com.prinolix.droid.cloud.vm.CloudImportViewModel;

import media.base.ui.widget.common.DrawableIds;
import media.vod.cloud.module.LayoutIds;
import media.vod.cloud.module.StringIds;
import media.vod.cloud.module.adapter.CloudSearchAdapter;
import media.vod.cloud.module.databinding.ActivitySearchCloudBinding;
import media.vod.cloud.module.listener.ActivationCodeListener;
import media.vod.cloud.module.listener.CloudListObserver;
import media.vod.cloud.module.listener.ImportResultObserver;
import media.vod.cloud.module.listener.ImportStateObserver;
import media.vod.cloud.module.listener.SearchBackListener;
import media.vod.cloud.module.listener.SearchClickListener;
import media.vod.cloud.module.listener.SearchDownloadListener;
import media.vod.cloud.module.listener.SearchEditorListener;
import media.vod.cloud.module.listener.SearchWebViewClient;
import media.vod.cloud.module.model.CloudResource;
import media.vod.cloud.module.model.ImportAction;
import org.apache.commons.lang3.StringUtils;


public class BaseCloudSearchActivity extends MVVMBaseActivity<CloudImportViewModel, ActivitySearchCloudBinding> {
    public CloudSearchAdapter resultAdapter;
    public boolean searchPending;
    /**
     * Starts true. submitSearch sets it to false after hiding the panels, and nothing in this
     * class sets it back, so the slide animation runs on the first search only.
     */
    public boolean panelVisible = true;
    public static final int DEFAULT_MODE = 0;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_search_cloud;
    }

    @Override
    public int getVariableId() {
        // Returns 0 as the binding variable id, the id that ConverterKeys in the mapper names
        // "_all".
        return DEFAULT_MODE;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initView() {
        ((ActivitySearchCloudBinding) binding).titleBar.setBackIcon(
                DrawableIds.c_ui_back_icon);
        ((ActivitySearchCloudBinding) binding).titleBar.setBackListener(new SearchBackListener(this));
        ((ActivitySearchCloudBinding) binding).titleBar.setCenterTitle(StringIds.cloud_import_from_internet);
        LinearLayoutManager manager = new LinearLayoutManager(
                BaseCloudSearchActivity.this, LinearLayoutManager.VERTICAL, false);
        manager.setOrientation(1);
        ((ActivitySearchCloudBinding) binding).rvCloud.setLayoutManager(manager);
        resultAdapter = new CloudSearchAdapter(this);
        ((ActivitySearchCloudBinding) binding).rvCloud.setAdapter(resultAdapter);

        ((ActivitySearchCloudBinding) binding).webView.getSettings().setJavaScriptEnabled(true);
        ((ActivitySearchCloudBinding) binding).webView.getSettings().setSupportZoom(true);
        ((ActivitySearchCloudBinding) binding).webView.getSettings().setUseWideViewPort(true);
        ((ActivitySearchCloudBinding) binding).webView.getSettings().setBuiltInZoomControls(true);
        ((ActivitySearchCloudBinding) binding).webView.getSettings().setDisplayZoomControls(false);
        ((ActivitySearchCloudBinding) binding).webView.getSettings().setLoadWithOverviewMode(true);
        ((ActivitySearchCloudBinding) binding).webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ((ActivitySearchCloudBinding) binding).webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        ((ActivitySearchCloudBinding) binding).webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        ((ActivitySearchCloudBinding) binding).webView.setWebViewClient(new SearchWebViewClient(this));
        ((ActivitySearchCloudBinding) binding).webView.setDownloadListener(new SearchDownloadListener(this));

        ((ActivitySearchCloudBinding) binding).btnSearch.setOnClickListener(new SearchClickListener(this));
        ((ActivitySearchCloudBinding) binding).etUrl.setOnEditorActionListener(new SearchEditorListener(this));

        ((CloudImportViewModel) viewModel).importState.observe(this, new ImportStateObserver(this));
        ((CloudImportViewModel) viewModel).cloudList.observe(this, new CloudListObserver(this));
        ((CloudImportViewModel) viewModel).importResult.observe(this, new ImportResultObserver(this));
    }

    /**
     * The window token comes from the given view, so the keyboard is hidden only if that view is
     * attached to a window. If there is no input method manager, the method does nothing.
     */
    public static void hideKeyboard(BaseCloudSearchActivity activity, View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows a dialog with a plain text field that has no suggestions. The editor-action listener
     * receives the dialog, the resource, the field and the ImportAction, and is attached only
     * after show().
     */
    public final void showActivationDialog(
            CloudResource mapping, ImportAction cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseCloudSearchActivity.this);
        builder.setTitle(StringIds.cloud_input_activation_code);
        EditText editText = new EditText(BaseCloudSearchActivity.this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        builder.setView(editText);
        AlertDialog dialog = builder.create();
        // ADJUST_NOTHING keeps the dialog window from resizing or panning when the keyboard opens;
        // getWindow() is available once create() has run.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.show();
        editText.setOnEditorActionListener(new ActivationCodeListener(this, dialog, mapping, editText, cancelListener));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history while it has earlier pages, and returning true consumes
        // the key. With no history left, the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && ((ActivitySearchCloudBinding) binding).webView.canGoBack()) {
            ((ActivitySearchCloudBinding) binding).webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            ((ActivitySearchCloudBinding) binding).webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Loads a blank page and clears the history, then detaches the WebView from its parent
        // before destroy(). The base teardown runs only after the WebView is released.
        if (((ActivitySearchCloudBinding) binding).webView != null) {
            ((ActivitySearchCloudBinding) binding).webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ((ActivitySearchCloudBinding) binding).webView.clearHistory();

            ((ViewGroup) ((ActivitySearchCloudBinding) binding).webView.getParent()).removeView(((ActivitySearchCloudBinding) binding).webView);
            ((ActivitySearchCloudBinding) binding).webView.destroy();
        }
        super.onDestroy();
    }

    public static void submitSearch(BaseCloudSearchActivity activity) {
        if (activity.panelVisible) {
            // Bottom panel: its translationY ends at the screen height minus its y. For example, y
            // 900 on a 1920-pixel display ends at 1020, which slides it down and out over 500 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(((ActivitySearchCloudBinding) activity.binding).bottomLayout, "translationY",
                    ((ActivitySearchCloudBinding) activity.binding).bottomLayout.getY(), ((WindowManager) activity.getApplicationContext()
                            .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() - ((ActivitySearchCloudBinding) activity.binding).bottomLayout.getY());
            animator.setDuration(500);
            animator.start();
            // Top panel: it ends at minus the search bar's y plus height. For example, y 40 and
            // height 120 end at -160, which moves it above the screen at the same time.
            animator = ObjectAnimator.ofFloat(((ActivitySearchCloudBinding) activity.binding).topLayout, "translationY",
                    ((ActivitySearchCloudBinding) activity.binding).searchLayout.getY(), -((ActivitySearchCloudBinding) activity.binding).searchLayout.getY() - ((ActivitySearchCloudBinding) activity.binding).searchLayout.getHeight());
            animator.setDuration(500);
            animator.start();

            activity.panelVisible = false;
        }

        // The input is trimmed first. If it is empty, a message with cloud_download_link is shown
        // and nothing is loaded.
        String url = ((ActivitySearchCloudBinding) activity.binding).etUrl.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            b.w.a_2.H0(activity.getApplicationContext(), StringIds.cloud_download_link);
        } else {
            // Input without a scheme is opened as a site if it looks like an address, otherwise searched for
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (url.toLowerCase().startsWith("www.") || url.contains(".") || url.contains("/")) {
                    url = StringUtils.join("https://", url);
                } else {
                    url = StringUtils.join("http://www.google.com.hk/search?q=", url);
                }
            }
            ((ActivitySearchCloudBinding) activity.binding).webView.loadUrl(url);
        }
    }
}
