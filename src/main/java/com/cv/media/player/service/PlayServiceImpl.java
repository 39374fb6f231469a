/*
 * Play service routed at /play/s_base that checks YouTube URLs through TrailerFacade and launches
 * PlayActivity. startPlay records a tracking event and resets the activity stack to the calling
 * activity. It then stores the play list in PlaySourceHelper and clears the episode show counts.
 * Finally it starts PlayActivity in a new task, passing the start index, a launch timestamp and
 * any metric fields as intent extras.
 */
package com.cv.media.player.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.interfaces.service.play.IPlayService;
import com.cv.media.server.model.PlayInfo;
import com.cv.media.server.model.PlayMetricInfo;
import com.cv.media.m.player.cloud2.ActivityStack;
import com.cv.media.m.player.util.PlaySourceHelper;
import com.cv.media.player.play.service.VodTrackingImpl;
import com.cv.media.m.player.play.service.PlayPresenter;
import com.cv.media.m.player.play.ui.PlayActivity;

import app.log.Logger;
import app.trailer.TrailerFacade;

import java.util.List;

@Route(path = "/play/s_base")
public class PlayServiceImpl implements IPlayService {
    private static final String TAG = "c";

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isYoutubeUrl(String url) {
        return TrailerFacade.getInstance().isYoutubeUrl(url);
    }

    @Override
    public void startPlay(Activity currentActivity, PlayMetricInfo playMetricInfo, List<PlayInfo> playList, int playIndex) {
        Logger.info(TAG, "start to play activity");
        VodTrackingImpl.tracking_startEnterPlaybackInterface();
        PlayActivity.prepareLaunch();
        // clearAll runs before push, so earlier entries are dropped before the calling activity is
        // added.
        ActivityStack.getInstance().clearAll();
        ActivityStack.getInstance().push(currentActivity);
        // The list reaches PlayActivity only through PlaySourceHelper; the intent carries just the
        // index into it.
        PlaySourceHelper.setPlayInfoList(playList);

        PlayPresenter.EPISODE_SHOW_COUNTS.clear();

        Bundle bundle = new Bundle();
        bundle.putInt("PLAY_INDEX", playIndex);
        // elapsedRealtime counts from boot and keeps counting during sleep, so this value can be
        // compared with other elapsedRealtime readings but not with wall-clock times.
        bundle.putLong("PLAY_START_TIME", SystemClock.elapsedRealtime());
        // Without metric info, only PLAY_INDEX and PLAY_START_TIME are sent to the activity.
        if (playMetricInfo != null) {
            bundle.putInt("PLAY_ENTRANCE", playMetricInfo.getPlayEntrance());
            bundle.putLong("FIRST_CLICK_PLAY_TIME", playMetricInfo.getFirstClickPlayTime());
            bundle.putLong("GET_PLAY_SOURCE_START_TIME", playMetricInfo.getGetPlaySourceStartTime());
            bundle.putLong("GET_PLAY_SOURCE_END_TIME", playMetricInfo.getGetPlaySourceEndTime());
            bundle.putString("PLAY_GENRE", playMetricInfo.getGenre());
            bundle.putString("PLAY_OPEN_PATH", playMetricInfo.getPlayOpenPath());
        }
        Intent intent = new Intent(currentActivity, PlayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        currentActivity.startActivity(intent);
    }
}
