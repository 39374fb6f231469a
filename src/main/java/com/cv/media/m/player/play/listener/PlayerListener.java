/*
 * Host interface the subtitle controller calls into. Through it the controller reads the current
 * video, size, context and position, pauses and resumes playback, and forwards subtitle style,
 * loaded local subtitles and dialog open, close and back events.
 */
package com.cv.media.m.player.play.listener;

import android.content.Context;
import android.text.Spanned;

import com.cv.media.server.model.PlayInfo;

import app.common.settings.DialogBackEvent;

/**
 * What the subtitle controller asks of the play screen: the video playing, playback control and
 * how the subtitles are shown.
 */
public interface PlayerListener {
    PlayInfo getPlayInfo();

    void onDialogEvent(DialogBackEvent event);

    long getSize();

    Context getContext();

    /** A subtitle is being switched; the one shown is hidden meanwhile. */
    void onSubtitleChanging();

    void onSubtitleDialogShown();

    void pause();

    void play();

    void setSubtitleFontSize(int fontSize);

    void setSubtitleColor(int color);

    int getCurrentPosition();

    void applySubtitleColor(int color);

    void onLocalSubtitleLoaded(Spanned subtitle);

    void onSubtitleDialogClosed();
}
