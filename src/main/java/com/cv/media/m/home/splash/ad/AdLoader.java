package com.cv.media.m.home.splash.ad;

import com.cv.media.c.dao.model.CaptionAdapter;
import com.cv.media.lib.mvx.mvp.SimpleCallback;

import java.util.List;

/**
 * Source of splash ads, delivered asynchronously through the callback.
 */
public interface AdLoader {
    void loadAds(SimpleCallback<List<CaptionAdapter>> callback);
}
