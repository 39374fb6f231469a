package com.cv.media.lib.mvx.mvp;

import com.cv.media.meta.stars.presenter.StarsPresenter;
import com.cv.media.m.meta.vod.stars.contract.VodStarsView;

import java.util.HashMap;

/**
 * Maps the stars view to its presenter in the shared view-keyed map.
 */
public final class VodPresenterMapping implements PresenterMapping {

    @Override
    public void registerMappings(HashMap<Class<? extends BaseView>, Class<? extends BasePresenter>> mapping) {
        try {
            // Any presenter already mapped to this view key is replaced.
            mapping.put(VodStarsView.class, StarsPresenter.class);
        } catch (Exception ignored) {
        }
    }
}
