package com.cv.media.m.meta.vod.list.widget;

/**
 * Starts and stops a loading state; isLoading tells whether it is currently started.
 */
public interface LoadingIndicator {

  boolean isLoading();

  void stopLoading();

  void startLoading(long startPosition);

}
