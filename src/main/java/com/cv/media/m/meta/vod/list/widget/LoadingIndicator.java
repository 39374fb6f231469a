package com.cv.media.m.meta.vod.list.widget;

/**
 * Starts and stops a loading state; isPlaying tells whether it is currently started.
 */
public interface LoadingIndicator {

  boolean isPlaying();

  void stop();

  void start(long startPosition);

}
