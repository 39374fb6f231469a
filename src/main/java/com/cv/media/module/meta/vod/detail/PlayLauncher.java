/*
 * Starts the player through the IPlayService route. It matches DetailHelper's private startPlay,
 * except that it first calls SsX509TrustManager.initSSLFactoryForKitkat. A finishing activity gets
 * no launch, and the context must be an Activity for the cast to succeed.
 */
package com.cv.media.module.meta.vod.detail;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.c.interfaces.service.play.IPlayService;
import com.cv.media.server.model.PlayInfo;
import com.cv.media.server.model.PlayMetricInfo;
import com.cv.media.lib.dex.api.certi.SsX509TrustManager;

import java.util.ArrayList;

public class PlayLauncher {
    public static void launch(Context context,
                              PlayMetricInfo playMetricInfo,
                              ArrayList<PlayInfo> playList,
                              int playIndex) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Runs before the play service is reached, so this setup precedes everything startPlay
        // does.
        SsX509TrustManager.initSSLFactoryForKitkat();
        Activity activity = (Activity) context;
        ARouter.getInstance().navigation(IPlayService.class).startPlay(activity, playMetricInfo, playList, playIndex);
    }
}
