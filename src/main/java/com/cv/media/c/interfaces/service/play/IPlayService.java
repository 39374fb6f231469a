/*
 * Playback contract of the player module: it starts playing a list from a given index in the given
 * activity, with metric info, and classifies a url through isYoutubeUrl.
 */
package com.cv.media.c.interfaces.service.play;

import android.app.Activity;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.cv.media.server.model.PlayInfo;
import com.cv.media.server.model.PlayMetricInfo;
import java.util.List;

/**
 * Playback service of the player module, looked up through ARouter.
 */
public interface IPlayService extends IProvider {
    boolean isYoutubeUrl(String url);

    void startPlay(Activity currentActivity, PlayMetricInfo playMetricInfo, List<PlayInfo> playList, int playIndex);
}
