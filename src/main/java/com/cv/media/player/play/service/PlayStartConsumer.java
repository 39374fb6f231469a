/*
 * Starts playback of one episode when the upstream stream emits, ignoring the emitted Integer. If
 * a downloaded copy fills the PlayInfo, it plays after a 500 ms pause. Otherwise it requests a
 * cloud source, and CloudSourceCallback, which is given this object, completes the start.
 */
package com.cv.media.player.play.service;

import android.app.Activity;

import com.cv.media.server.model.PlayInfo;
import com.cv.media.m.player.util.PlaySourceHelper;

import app.common.callback.Callback;
import app.loading.LoadingDialogManager;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * The fields are package-private so that CloudSourceCallback can read them after the network
 * request returns.
 */
public class PlayStartConsumer implements Consumer<Integer> {

    final PlayInfo info;
    final List episodes;
    final int index;
    final boolean autoStart;
    final Callback callback;
    final com.cv.media.m.player.play.service.PlayPresenter presenter;
    final Activity activity;

    public PlayStartConsumer(
            com.cv.media.m.player.play.service.PlayPresenter presenter,
            PlayInfo info,
            boolean autoStart,
            List episodes,
            int index,
            Callback callback,
            Activity activity) {
        this.presenter=presenter;
        this.info=info;
        this.autoStart=autoStart;
        this.episodes=episodes;
        this.index=index;
        this.callback=callback;
        this.activity=activity;
    }

    @Override
    public void accept(Integer integer) {
        // 本地数据
        if (PlaySourceHelper.fillFromDownload(info)) {
            LoadingDialogManager.dismiss();
            info.setAutoStart(autoStart);
            try {
                // Blocks the calling thread for half a second. An interrupt only prints the stack
                // trace, and playback still starts.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            presenter.startPlayEpisode(episodes, index, callback);
            return;
        }
        // 网络视频数据
        presenter.cloudPlayService.fetchPlaySourceAsync(
                info.getVideoId(),
                info.getSeason(),
                info.getEpisode(),
                info.getDisplayMode(),
                new CloudSourceCallback(this));

    }
}
