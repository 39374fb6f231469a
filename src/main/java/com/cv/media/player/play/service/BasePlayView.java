/*
 * Declares what a playback screen offers its presenter. It has display commands for titles,
 * sources, subtitles, errors and dialogs, plus direct access to the VodMediaPlayer through
 * getPlayer. The methods marked @ViewCallback each take a Callback observer, through which the
 * view reports player and user events such as completion, preparation, seeking, buffering, network
 * changes and drags. CloudSourceCallback in this package casts the presenter's view to this type
 * to end a failed start.
 */
package com.cv.media.player.play.service;

import android.app.Activity;
import android.text.Spanned;

import com.cv.media.server.model.PlayInfo;
import com.cv.media.lib.anotation.ViewCallback;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.mvx.mvp.BaseView;
import com.cv.media.m.player.metrics.MrtMetric;
import com.cv.media.m.player.play.listener.PlayTimeListener;
import com.cv.media.m.player.playersupport.PlayerCallback;
import com.cv.media.m.player.play.ui.VodMediaPlayer;
import com.cv.media.m.player.playersupport.PlaybackChecker;
import com.cv.media.m.player.cloud2.StatCache;

import app.common.settings.DialogBackEvent;
import app.common.settings.callback.ResultCallable;

import java.util.ArrayList;
import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface BasePlayView extends BaseView {

    /**
     * The observer receives the IMediaPlayer instance itself. Every other hook here passes an
     * Object, a number or a String-keyed map.
     */
    @ViewCallback
    void notifyOnCompletionListener(Callback<IMediaPlayer> observer);

    @ViewCallback
    void notifyOnPreparedListener(Callback<Long> observer);

    void setSelectedEpisode(int position);

    void showTitle(String cloudResource);

    void showSubtitle(String cloudSiteName);

    /**
     * CloudSourceCallback calls this when a source fetch fails with error code 800, and then
     * clears the whole activity stack. An implementation should not count on other activities
     * staying open afterwards.
     */
    void finishWithError(Activity activity);

    /**
     * Sets the subtitle text size, by size index.
     */
    void setSubtitleSize(int progress);

    void setBufferPercent(int percent);

    void updatePlaybackTime(int i, long seekPosition, long duration);

    void saveResumePosition(String key, int type, long position);

    void showResumeHint(PlayInfo resumeInfo);

    void setControlsVisible(boolean visible);

    void showSourceList(PlaybackChecker episodeSources);

    void showAdvert(DialogBackEvent advert);

    void showPlayInfo(PlayInfo playInfo, PlaybackChecker episodeSources);

    void hidePlayOptions();

    /**
     * The scale factor comes with the raw video width and height, so the view works out the
     * displayed size itself.
     */
    void setVideoScale(float i, int videoWidth, int videoHeight);

    void showDescription(PlayInfo playInfo, boolean animated, boolean needResize, Spanned textDescription);

    /**
     * 显示剧集播放信息
     */
    void showEpisodeInfo(PlayInfo playInfo, PlayerCallback displayMode);

    /**
     * CloudSourceCallback calls this for error codes 805 and 903, and then clears the activity
     * stack just as it does after finishWithError.
     */
    void showPlayFailure(Activity activity);

    /**
     * 显示错误信息
     */
    void showError(String msg);

    void showNextEpisode(PlayInfo episode);

    void dismissDialogs();

    void showRetry();

    void showBufferingStatus(PlayInfo playInfo, PlaybackChecker episodeSources, PlayerCallback displayMode);

    void showPlayPrompt(PlayInfo playInfo);

    void showMptStat(String s);

    void showSwitchDialog(PlaybackChecker source, SubtitleController subtitleController, long l, PlayTimeListener listener);

    void showSourceDetail(PlaybackChecker source);

    VodMediaPlayer getPlayer();

    void showEmptyState();

    /**
     * The caller passes in the position, the duration and the isLocal flag. The view does not read
     * them from the player for this call.
     */
    void showFullPlayInfo(PlayInfo playInfo,
                          StatCache stat,
                          MrtMetric metric,
                          String currentPageName,
                          String refPageName,
                          SubtitleController subtitleController,
                          long videoPosition,
                          long videoDuration,
                          boolean isLocal);

    void showSubtitleOptions(PlayInfo playInfo, ArrayList<String> subtitleUrls);

    @ViewCallback
    void notifyHandleDragEvent(Callback<Integer> observer);

    @ViewCallback
    void notifyOnEpisodeListener(Callback<Object> observer);

    @ViewCallback
    void notifyShowMenuView(Callback<Object> observer);

    @ViewCallback
    void notifyOnSubtitlesListener(Callback<Object> observer);

    @ViewCallback
    void notifyOnShownListener(Callback<Object> observer);

    @ViewCallback
    void notifyOnBufferingUpdateListener(Callback<Object> observer);

    @ViewCallback
    void notifyUpdateStatView(Callback<Object> observer);

    @ViewCallback
    void notifyOnResourceListener(Callback<Object> observer);

    @ViewCallback
    void notifyOnSeekListener(Callback<Long> observer);

    /**
     * The network, abort, info and seek-complete hooks deliver a HashMap keyed by String. Their
     * keys and value types are an agreement between view and presenter that the compiler does not
     * check.
     */
    @ViewCallback
    void notifyNetworkUpdate(Callback<HashMap<String, Object>> observer);

    @ViewCallback
    void notifyShowDetailDialog(Callback<Object> observer);

    @ViewCallback
    void notifyHandlePlayerController(Callback<Object> observer);

    @ViewCallback
    void notifyOnHideBannerListener(Callback<Object> observer);

    @ViewCallback
    void notifyRefreshProxyInfo(Callback<Object> observer);

    @ViewCallback
    void notifyReportAudioTrackBlockMetric(Callback<Integer> observer);

    @ViewCallback
    void notifyPureOnAbortListenerOnAbort(Callback<HashMap<String, Object>> observer);

    @ViewCallback
    void notifyOnInfoListener(Callback<HashMap<String, Object>> observer);

    @ViewCallback
    void notifySwithSubStut(Callback<Object> observer);

    @ViewCallback
    void notifyOnSeekCompleteListener(Callback<HashMap<String, Object>> observer);

    @ViewCallback
    void notifyHandlePressUpEvent(Callback<Object> observer);

    void showShareInfo(PlayInfo playInfo);

    void showPlayCount(PlayInfo playInfo, String seasonModeName, ResultCallable<Integer> playCountCallback);

    void showProgressBar();

    void showSourceSwitch(PlaybackChecker playDataFetcher);

    void showPlaybackStatus(PlaybackChecker playbackChecker);

    void showSeekOptions(PlayInfo playInfo, PlaybackChecker playbackChecker,
                         com.cv.media.m.player.playersupport.PlayerCallback callback);

    void hideBanner();

    void showSubtitleStatus(boolean enabled);
}
