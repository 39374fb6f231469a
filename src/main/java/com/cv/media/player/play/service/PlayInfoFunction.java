package com.cv.media.player.play.service;

import com.cv.media.server.model.PlayInfo;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Stream mapping step that starts loading the episode for the emitted PlayInfo. It returns an
 * empty stream, as the flatMap it serves takes a stream and nothing follows downstream.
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
        return Observable.empty();
    }
}
