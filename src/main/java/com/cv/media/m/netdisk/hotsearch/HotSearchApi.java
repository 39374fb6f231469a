/*
 * Declares hot-search operations: fetching the hot search keys as a list, and downloading a
 * resource pack of a given size in kilobytes. Download progress and the resulting file come back
 * through the callback.
 */
package com.cv.media.m.netdisk.hotsearch;

import android.content.Context;

import com.cv.media.c.dao.hotkey.entity.HotKeyEntity;
import com.cv.media.lib.mvx.mvp.IPresenter;
import com.cv.media.lib.mvx.mvp.ProgressCallback;
import com.cv.media.lib.mvx.mvp.SimpleCallback;

import java.io.File;
import java.util.List;

public interface HotSearchApi extends IPresenter {

    void fetchHotSearchKeys(SimpleCallback<List<HotKeyEntity>> callback);

    void downloadResPack(Context context, String url, long sizeKB, ProgressCallback<File> progressCallback);

}
