/*
 * Callback interface the stream proxy manager uses while it feeds the player. Most methods push
 * events and values into the presenter, such as cache state, buffer status, aspect ratio, headers
 * and the resolved play URL. getMetrics, getSourceListener and getPlayStatus instead let the
 * manager read state back.
 */
package com.cv.media.m.player.play.listener;

import com.cv.media.m.player.metrics.MrtMetric;
import com.cv.media.m.player.playersupport.PlaybackChecker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.stream.proxy.StatListener;

/**
 * What the stream proxy manager reports back to the play presenter while it feeds the player.
 */
public interface ProxyPlayerCallback {
    /** The cache state of the stream segments, by segment. */
    void updateCache(ConcurrentHashMap<String, Map<String, String>> caches);

    /** The stream could not be played here. */
    void onDetectionFailed();

    /**
     * isSeek tells whether the loaded range came from a seek to seekTime.
     */
    void onRangeLoaded(long currTime, long seekTime, boolean isSeek);

    void setUserAgent(String userAgent);

    void onAspectRatio(double ratio, int width, int height);

    void setReferer(String ref);

    void onCachePercent(int percent);

    void onMetricsUpdated();

    MrtMetric getMetrics();

    void onPreloadPercent(int percent);

    /** Gets the stream events of the channel. */
    StatListener getSourceListener();

    void onPlayUrlResolved(String playMode, String url, String playModeName, String playSource);

    void onBufferStatus(String stateAndSpeed, int kbps, long adjustSpeed);

    PlaybackChecker getPlayStatus();
}
