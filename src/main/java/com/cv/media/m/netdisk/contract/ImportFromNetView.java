/*
 * Contract for importing from the network. The presenter registers handlers for an entered URL and
 * a download confirmation, then shows a web page, a list of HotKeyEntity items, progress and a
 * status code.
 */
package com.cv.media.m.netdisk.contract;

import com.cv.media.c.dao.hotkey.entity.HotKeyEntity;
import com.cv.media.lib.anotation.ViewCallback;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.mvx.mvp.BaseView;

import java.util.List;

public interface ImportFromNetView extends BaseView {
    @ViewCallback
    void notifyClickInputUrl(Callback<String> url);

    @ViewCallback
    void notifyConfirmDownload(Callback<Object> url);

    void showWebPage(String url);

    void showImportList(List<HotKeyEntity> hotKeyEntities);

    void hideProgress();

    void showStatus(int status);
}
