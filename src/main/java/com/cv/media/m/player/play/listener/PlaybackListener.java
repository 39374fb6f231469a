/*
 * Contract between the resource dialog and its host. The dialog sends two notifications out, and
 * asks the host for the current entry through getPlayInfo.
 */
package com.cv.media.m.player.play.listener;

import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.PlayInfo;

/**
 * The resource dialog: a source was picked (with the audio language chosen beside it), the dialog
 * closed, and the entry now playing.
 */
public interface PlaybackListener {

    void onSourceSelected(String language, CloudPlaySource source);

    void onClosed();

    PlayInfo getPlayInfo();
}
