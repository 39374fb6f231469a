/*
 * Asynchronous ad source: implementations deliver a list of AdMessage records through the
 * callback.
 */
package com.cv.media.m.home.splash.ad;

import com.cv.media.dao.model.AdMessage;
import com.cv.media.lib.mvx.mvp.SimpleCallback;

import java.util.List;

public interface AdLoader {
    void loadAds(SimpleCallback<List<AdMessage>> callback);
}
