/*
 * Declares reporting of a subtitle setting for a title's season, episode and resource key, with
 * the reply delivered through a callback.
 */
package com.cv.media.m.player.cloud;

import com.cv.media.lib.mvx.mvp.SimpleCallback;

import app.net.model.BaseResponse;

public interface SubtitleReportService {

    void reportSubtitlesSetting(String ttid,Integer season,Integer episode,String resKey, SimpleCallback<BaseResponse> callback);


}
