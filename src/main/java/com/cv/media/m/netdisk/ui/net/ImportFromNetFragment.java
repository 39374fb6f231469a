/*
 * Runs a search screen for importing from the web: a row of hot-key tags and a text field feed a
 * search, and a WebView shows the result. Typed text or a tapped tag goes to the input callback
 * set through notifyClickInputUrl. The result address comes back through showWebPage, which swaps
 * the tags for the web view. A back press from either the web view or the field returns to the
 * tags. Downloads started in the page go to the callback set through notifyConfirmDownload.
 * configUI must run first, because the other methods use the binding it creates.
 */
package com.cv.media.m.netdisk.ui.net;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.DownloadListener;

import com.cv.media.c.dao.hotkey.entity.HotKeyEntity;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.mvx.mvp.MVPBaseFragment;
import com.cv.media.netdisk.NetdiskDrawableIds;
import com.cv.media.netdisk.NetdiskLayouts;
import com.cv.media.netdisk.ResIds;
import com.cv.media.netdisk.StringResources;
import com.cv.media.m.netdisk.contract.ImportFromNetView;
import com.cv.media.m.netdisk.databinding.SearchBinding;
import com.cv.media.m.netdisk.util.NetdiskLogger;
import com.cv.media.m.netdisk.util2.NetdiskUtils;
import com.cv.media.m.netdisk.view.BackAwareWebView;
import com.cv.media.m.netdisk.view.EditTextSpc;
import com.cv.media.m.netdisk.view.HotKeyClickListener;

import app.log.Logger;
import app.metric.event.MetricEvent;
import app.toast.ToastUtils;

import java.util.Arrays;
import java.util.List;

public class ImportFromNetFragment extends MVPBaseFragment implements ImportFromNetView {

    private static final String TAG = ImportFromNetFragment.class.getSimpleName();
    private SearchBinding binding;
    private BackAwareWebView importWebView;
    /**
     * Set by notifyClickInputUrl and given the non-empty search text; while it is null, submitting
     * does nothing.
     */
    private Callback<String> inputCallback;
    /**
     * Set by notifyConfirmDownload and given a two-item list of the download URL and its content
     * length.
     */
    private Callback<Object> downloadCallback;

    @Override
    public int getLayoutId() {
        return NetdiskLayouts.netdisk_import_from_net;
    }

    @Override
    public void showImportList(List<HotKeyEntity> list) {
        // A null or empty list leaves the current tags and their click listener unchanged.
        if (list == null || list.size() == 0) {
            return;
        }
        binding.hotKeyLayout.setViewData(list);
        binding.hotKeyLayout.setMHotKeyClickListener(
                new HotKeyClickListener() {
                    @Override
                    public void onHotKeyClick(HotKeyEntity hotKeyEntity) {
                        if (importWebView != null) {
                            importWebView.requestHistoryClear();
                        }
                        // A type 0 tag searches by its keyword; any other type puts the tag's URL
                        // into the field instead.
                        binding.searchInput.setText(
                                hotKeyEntity.getType() == 0
                                        ? hotKeyEntity.getKeyword()
                                        : hotKeyEntity.getUrl());
                        submitSearch();

                        // Logs the keyword under the import metric event, even for URL-type tags.
                        NetdiskLogger.log(MetricEvent.IMPORT.getDesc(), hotKeyEntity.getKeyword());
                    }
                });

        /** 热门tag和输入框关联 */
        binding.searchInput.setNextFocusDownId(ResIds.flexLayout);
        /** tag上方是输入框 */
        if (binding.hotKeyLayout.getChildCount() > 0) {
            // Only the first tag gets an up-focus target, and the child count check covers a
            // layout that built no tags.
            binding.hotKeyLayout.getChildAt(0).setNextFocusUpId(ResIds.et_search);
        }
    }

    private void submitSearch() {
        // The text is read at submit time, so a tag click that has just set the field submits that
        // tag's value.
        final String inputText = binding.searchInput.getText().toString();
        // Empty text shows the keyword hint toast and forwards nothing.
        if (TextUtils.isEmpty(inputText)) {
            ToastUtils.showTextWithDuration(
                    getContext(),
                    getString(StringResources.cloud_search_hint_keyword),
                    NetdiskDrawableIds.toast_err);
            return;
        }
        if (inputCallback != null) {
            inputCallback.onCallback(inputText);
        }
    }

    @Override
    public void configUI(View rootView) {
        binding = SearchBinding.bind(rootView);

        if (importWebView == null) {
            try {
                importWebView = new BackAwareWebView(getContext());
                // The view is focusable in both key and touch modes, so focus can move into the
                // page.
                importWebView.setFocusable(true);
                importWebView.setFocusableInTouchMode(true);

                binding.webviewContainer.addView(importWebView);
            } catch (Exception exception) {
                Logger.error(TAG, "create import net web view error!");
            }
        }

        // Construction failed, so the code shows a toast and returns, and none of the listeners
        // below are installed.
        if (importWebView == null) {
            ToastUtils.showTextWithDuration(
                    getContext(), "web view is not available!", NetdiskDrawableIds.toast_err);
            return;
        }

        importWebView.setCallBack(
                new BackAwareWebView.Callback() {
                    @Override
                    public boolean onBack() {
                        //  强制加载空地址，切断web资源请求。
                        importWebView.loadUrl("about:blank");
                        // After blanking the page, the screen switches back to the tags with an
                        // empty, focused field; returning true consumes the back press.
                        binding.webviewContainer.setVisibility(View.GONE);
                        binding.hotKeyLayout.setVisibility(View.VISIBLE);
                        binding.searchInput.setText("");
                        binding.searchInput.requestFocus();

                        return true;
                    }
                });

        binding.searchInput.setOnEditorActionListener(
                (v, actionId, event) -> {
                    // Only the Done action submits, and only with non-empty text; returning false
                    // means the listener never claims the action as handled.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (!TextUtils.isEmpty(binding.searchInput.getText())) {
                            submitSearch();
                            binding.searchInput.clearFocus();
                        }
                    }
                    return false;
                });
        binding.searchInput.setOnFocusChangeListener(
                (v, hasFocus) -> {
                    String s = binding.searchInput.getText().toString();
                    if (hasFocus && !TextUtils.isEmpty(s)) {
                        // Places the caret after the last character whenever the field gains focus
                        // with text in it.
                        binding.searchInput.setSelection(s.length());
                    }
                });
        binding.searchInput.setCallBack(
                new EditTextSpc.Callback() {
                    @Override
                    public boolean onBack() {
                        // While the tags are showing there is no page to leave, so returning false
                        // leaves the back press unconsumed.
                        if (binding.hotKeyLayout.getVisibility() == View.VISIBLE) {
                            return false;
                        }

                        //  强制加载空地址，切断web资源请求。
                        importWebView.loadUrl("about:blank");

                        // Performs the same reset as the web view's back handler, so back from the
                        // field also ends the page view.
                        binding.webviewContainer.setVisibility(View.GONE);
                        binding.hotKeyLayout.setVisibility(View.VISIBLE);
                        binding.searchInput.setText("");
                        binding.searchInput.requestFocus();

                        return true;
                    }
                });
        binding.searchIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goes through submitSearch, so an empty field gives the hint toast here
                        // too.
                        submitSearch();
                        binding.searchInput.clearFocus();
                    }
                });

        importWebView.setDownloadListener(
                new DownloadListener() {
                    @Override
                    public void onDownloadStart(
                            String url,
                            String userAgent,
                            String contentDisposition,
                            String mimetype,
                            long contentLength) {
                        if (downloadCallback != null) {
                            // contentLength is boxed to a Long, so the callback gets, for example,
                            // [url, 1024L] as a list of Objects.
                            downloadCallback.onCallback(Arrays.asList(url, contentLength));
                        }
                    }
                });
    }

    @Override
    public void notifyClickInputUrl(Callback<String> inputCallback) {
        this.inputCallback = inputCallback;
    }

    @Override
    public void notifyConfirmDownload(Callback<Object> downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void showWebPage(String url) {
        // The tags are hidden even if the web view was never created; the container is shown and
        // loaded only when the view exists.
        binding.hotKeyLayout.setVisibility(View.GONE);
        if (importWebView != null) {
            binding.webviewContainer.setVisibility(View.VISIBLE);
            importWebView.loadUrl(url);
        }
        binding.searchInput.requestFocus();

        // Focus goes back to the input field and the soft keyboard is hidden after the page load
        // starts.
        NetdiskUtils.hideKeyboard(getActivity());
    }

    @Override
    public void showStatus(int status) {
        // The status value is used directly as the progress bar's progress, and the bar is made
        // visible on each update.
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.progressBar.setProgress(status);
    }

    @Override
    public void hideProgress() {}
}
