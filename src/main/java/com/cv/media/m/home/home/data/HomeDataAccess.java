/*
 * Both loads report through a SimpleCallback instead of returning a value, so callers receive
 * results asynchronously and must not expect them when the call returns.
 */
package com.cv.media.m.home.home.data;

import com.cv.media.dao.notice.NoticeInfo;
import com.cv.media.c.interfaces.service.vod.UiConfigItem;
import com.cv.media.lib.mvx.mvp.SimpleCallback;

import java.util.List;

/**
 * Data the home screen needs: its notices and its column groups.
 */
public interface HomeDataAccess {

    void loadAds(SimpleCallback<List<NoticeInfo>> callback);

    void loadMetaList(SimpleCallback<List<UiConfigItem>> callback);
}
