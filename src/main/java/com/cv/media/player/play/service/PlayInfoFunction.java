package com.cv.media.player.play.service;

import com.cv.media.server.model.PlayInfo;

import f.a.x.h_2;

/**
 * Stream mapping step that starts loading the episode for the emitted PlayInfo. It always returns
 * null, so its result should not be used downstream.
 */
public final class PlayInfoFunction implements h_2 {
    public final BasePlayPresenter presenter;

    public PlayInfoFunction(BasePlayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object obj) {
        PlayInfo info = (PlayInfo) obj;
        presenter.startEpisodeLoad(info);
        return null;
    }
}
