/*
 * Callback with the preload percentage for the given PlayInfo.
 */
package com.cv.media.m.player.play.listener;

import com.cv.media.server.model.PlayInfo;

/**
 * Preload progress (percent) of the item.
 */
public interface PreloadListener {

    void onPreloadProgress(PlayInfo playInfo, int progress);
}
