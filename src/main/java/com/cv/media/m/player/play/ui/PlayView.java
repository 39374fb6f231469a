package com.cv.media.m.player.play.ui;

import com.cv.media.player.play.service.BasePlayView;

/**
 * The view of the VOD play screen; the MVP mapping pairs it with the play presenter
 * (com.cv.media.player.play.service.PlayPresenter).
 */
public interface PlayView extends BasePlayView {
}
