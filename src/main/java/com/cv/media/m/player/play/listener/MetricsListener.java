/*
 * Callback that carries the stream engine's metrics along with the ttid they belong to.
 */
package com.cv.media.m.player.play.listener;

import com.cv.media.m.player.metrics.MrtMetric;

/**
 * Receives the metrics of the stream engine for a title.
 */
public interface MetricsListener {

    void onMetricsReady(String ttid, MrtMetric metricInfo);
}
