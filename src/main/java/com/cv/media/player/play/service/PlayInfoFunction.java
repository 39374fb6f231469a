package com.cv.media.player.play.service;

import com.cv.media.server.model.PlayInfo;

import io.reactivex.functions.Function;

/**
 * Stream mapping step that starts loading the episode for the emitted PlayInfo. It always returns
 * null, so its result should not be used downstream.
 */
public final class PlayInfoFunction implements Function {
    public final com.cv.media.m.player.play.service.PlayPresenter presenter;

    public PlayInfoFunction(com.cv.media.m.player.play.service.PlayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object obj) {
        PlayInfo info = (PlayInfo) obj;
        presenter.startEpisodeLoad(info);
        return null;
    }
}
