/*
 * Backs the import-from-network screen. On view creation it loads hot search keys and shows them
 * as the import list. Text the user types is turned into either a web address or a search query. A
 * confirmed resource package is downloaded with progress shown, then handed to the first
 * registered CloudPackagePresenter for import. View events arrive by name through createObserver,
 * and results go back through ImportFromNetView methods.
 */
package com.cv.media.m.netdisk.presenter.importnet;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.cv.media.c.dao.hotkey.entity.HotKeyEntity;
import com.cv.media.lib.common_utils.event.Callback;
import com.cv.media.lib.mvx.mvp.BasePresenter;
import com.cv.media.lib.mvx.mvp.ProgressCallback;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.netdisk.StringResources;
import com.cv.media.m.netdisk.contract.ImportFromNetView;
import com.cv.media.m.netdisk.hotsearch.HotSearchApi;
import com.cv.media.m.netdisk.hotsearch.HotSearchPresenter;
import com.cv.media.m.netdisk.presenter.pack.CloudPackagePresenter;
import com.cv.media.m.netdisk.util2.DelayUtils;
import com.cv.media.m.netdisk.util2.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImportFromNetPresenter extends BasePresenter<ImportFromNetView> {
    private static final String WWW_PREFIX = "www.";
    private static final String DOT = ".";
    private static final String SLASH = "/";
    private static final String GOOGLE_SEARCH_URL = "http://www.google.com.hk/search?q=";
    private static final String HTTP_PREFIX = "http://";
    private static final String HTTPS_PREFIX = "https://";
    private static final String TAG = ImportFromNetPresenter.class.getSimpleName();

    /**
     * One source for both the hot-key fetch and the package download.
     */
    HotSearchApi model = new HotSearchPresenter();
    /**
     * Holds the keys from the last successful fetch; it is cleared and refilled on each success,
     * never appended to. The same list instance goes to showImportList, so a view that keeps the
     * reference sees later refills.
     */
    private final List<HotKeyEntity> hotKeys = new ArrayList<>();

    public ImportFromNetPresenter(ImportFromNetView v) {
        super(v);
    }

    private void loadHotKeys() {
        model.fetchHotSearchKeys(new SimpleCallback<List<HotKeyEntity>>() {
            @Override
            public void onSuccess(List<HotKeyEntity> keys) {
                hotKeys.clear();
                hotKeys.addAll(keys);

                getView().showImportList(hotKeys);
            }

            @Override
            public void onError(Throwable e) {
                // The error text is a fixed literal rather than a string resource, and the current
                // list is left unchanged.
                getView().showMessage("fetch hot key error!");
            }
        });
    }

    @Override
    protected Callback createObserver(String name) {
        // Only these two event names get a handler; any other name returns null.
        switch (name) {
            case "notifyClickInputUrl":
                return new Callback() {
                    @Override
                    public void invoke(Object v) {
                        handleInputUrl((String) v);
                    }
                };
            case "notifyConfirmDownload":
                return new Callback() {
                    @Override
                    public void invoke(Object v) {
                        // The event value is expected as a two-element list: the URL string at
                        // index 0 and the length at index 1.
                        handleConfirmDownload((List<Object>) v);
                    }
                };
        }
        return null;
    }

    private void handleInputUrl(String inputUrl) {
        // Surrounding spaces are dropped first, so input of only spaces counts as empty and shows
        // the invalid-URL message.
        String url = inputUrl.trim();
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith(HTTP_PREFIX) || url.startsWith(HTTPS_PREFIX)) {
                // 已经包含协议头
            } else {
                if (url.toLowerCase().startsWith(WWW_PREFIX) ||
                        url.contains(DOT) || url.contains(SLASH)) {
                    // 已经是网址形式
                    url = StringUtils.concat(HTTPS_PREFIX, url);
                } else {
                    url = StringUtils.concat(GOOGLE_SEARCH_URL, url);
                }
            }

            getView().showWebPage(url);
        } else {
            getView().showMessage(getView().getActivity().getString(StringResources.cloud_url_is_invalid));
        }
    }

    private void handleConfirmDownload(List<Object> value) {
        String url = (String) value.get(0);
        // The second element is unboxed with a long cast, so it must arrive as a Long.
        long length = (long) value.get(1);
        // 检测文件大小
        if (length > 2097152) {
            getView().showMessage(getView().getActivity().getString(
                    StringResources.cloud_invalid_resource_package));
            return;
        }

        model.downloadResPack(getView().getActivity(), url, length, new ProgressCallback<File>() {
            @Override
            public void onProgress(int progress) {
                getView().showStatus(progress);
            }

            @Override
            public void onSuccess(File file) {
                // The status is forced to 100 on success, because the last onProgress value may
                // have been lower.
                getView().showStatus(100);
                // The file goes to the first CloudPackagePresenter returned by getPresenters. The
                // 100 status is set before the DelayUtils.delay(200) pause, and progress is hidden
                // only after it.
                CloudPackagePresenter presenter = getPresenters(CloudPackagePresenter.class).get(0);
                DelayUtils.delay(200);
                getView().hideProgress();
                if (presenter != null) {
                    // importFiles on that presenter parses the downloaded package and shows its
                    // accounts as a menu.
                    presenter.importFiles(Arrays.asList(file));
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed download only hides the progress; no message is shown here.
                getView().hideProgress();
            }
        });
    }

    @Override
    public void onViewCreated(Bundle presenterState, Bundle viewState) {
        super.onViewCreated(presenterState, viewState);
        // The hot keys are fetched again each time the view is created.
        loadHotKeys();
    }

    @Override
    protected void onStateChanged(boolean created, PresenterArgs args) {

    }

    @Override
    protected boolean handleCustomMessage(Message msg) {
        return false;
    }
}
