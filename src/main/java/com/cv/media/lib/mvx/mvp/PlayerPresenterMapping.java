package com.cv.media.lib.mvx.mvp;

import com.cv.media.player.play.service.PlayPresenter;
import com.cv.media.m.player.play.ui.PlayView;

import java.util.HashMap;

/**
 * Maps the player view to its presenter in the shared view-keyed map.
 */
public final class PlayerPresenterMapping implements PresenterMapping {

    @Override
    public void registerMappings(HashMap<Class<? extends BaseView>, Class<? extends BasePresenter>> mapping) {
        try {
            // Overwrites any presenter that was mapped to this view before.
            mapping.put(PlayView.class, PlayPresenter.class);
        } catch (Exception ignored) {
        }
    }
}
