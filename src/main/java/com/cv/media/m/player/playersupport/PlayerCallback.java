/*
 * Gives the playback checker the activity and player, and takes back its state changes, download
 * speed and progress updates.
 */
package com.cv.media.m.player.playersupport;

import com.cv.media.lib.mvx.base.BaseActivity;
import com.cv.media.m.player.play.ui.VodMediaPlayer;

public interface PlayerCallback {
    BaseActivity getActivity();

    VodMediaPlayer getPlayer();

    void onUpdateProgress();

    void onBufferingStart();

    void onError(int errorCode, boolean isLoadingDialogCanShow);

    void onSeeking();

    void onPlay();

    void onSpeedUpdate(int speed);

    void onNetworkChecking();

    void onPause();
}
